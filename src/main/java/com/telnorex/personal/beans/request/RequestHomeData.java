/*
 * Holds the area code for a home data request, fixed at construction.
 */
package com.telnorex.personal.beans.request;

public class RequestHomeData {
	private String areaCode;
	public RequestHomeData(String areaCode)
	{
		this.areaCode = areaCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
