/*
 * Pairs a user code with the bytes of a portrait image.
 */
package com.telnorex.personal.beans.request;

public class RequestPortrait {
	private String userCode;
	/** A JPEG; fastjson writes a byte[] as a Base64 string. */
	private byte[] portrait;
	public RequestPortrait(String userCode, byte[] portrait)
	{
		this.userCode = userCode;
		// The array is stored by reference, so changing it after construction changes what this
		// request holds.
		this.portrait = portrait;
	}
	public String getUserCode() {
		return userCode;
	}
	public byte[] getPortrait() {
		return portrait;
	}
}
