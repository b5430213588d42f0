/*
 * Holds the area code that recommendations are requested for, set once.
 */
package com.telnorex.personal.beans.request;

public class RequestRecommendList {
	private String areaCode;
	public RequestRecommendList(String areaCode)
	{
		this.areaCode = areaCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
