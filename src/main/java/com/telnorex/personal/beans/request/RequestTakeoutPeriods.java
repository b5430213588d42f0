/*
 * Carries city and shop codes for one shop's periods. Both are strings, so swapped arguments
 * compile.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutPeriods {
	private String cityCode;
	private String shopCode;
	public RequestTakeoutPeriods(String cityCode, String shopCode)
	{
		this.cityCode = cityCode;
		this.shopCode = shopCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getShopCode() {
		return shopCode;
	}
}
