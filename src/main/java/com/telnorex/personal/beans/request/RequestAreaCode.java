/*
 * Wraps one area code, set in the constructor and only read afterwards.
 */
package com.telnorex.personal.beans.request;

public class RequestAreaCode {
	private String areaCode;
	public RequestAreaCode(String areaCode)
	{
		this.areaCode = areaCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
