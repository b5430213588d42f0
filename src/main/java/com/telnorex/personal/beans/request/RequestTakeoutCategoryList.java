/*
 * Holds the city code whose takeout categories are requested.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutCategoryList {
	private String cityCode;
	public RequestTakeoutCategoryList(String cityCode)
	{
		this.cityCode = cityCode;
	}
	public String getCityCode() {
		return cityCode;
	}
}
