/*
 * Holds the area code whose streets are requested, and cannot be changed after construction.
 */
package com.telnorex.personal.beans.request;

public class RequestDeliveryStreet {
	private String areaCode;
	public RequestDeliveryStreet(String areaCode)
	{
		this.areaCode = areaCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
