/*
 * Requests a user's cart for one area; both codes are set only at construction.
 */
package com.telnorex.personal.beans.request;

public class RequestShopcart {
	private String userCode;
	private String areaCode;
	public RequestShopcart(String userCode, String areaCode)
	{
		this.userCode = userCode;
		this.areaCode = areaCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
