/*
 * Carries only the user code whose addresses are wanted, and cannot be changed after construction.
 */
package com.telnorex.personal.beans.request;

public class RequestAddressList {
	private String userCode;
	public RequestAddressList(String userCode)
	{
		this.userCode = userCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
