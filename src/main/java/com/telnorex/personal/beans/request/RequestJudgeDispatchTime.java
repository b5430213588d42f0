/*
 * Carries an area code and a shop code. Both are strings, so swapping the arguments still
 * compiles.
 */
package com.telnorex.personal.beans.request;

public class RequestJudgeDispatchTime {
	private String areaCode;
	private String shopCode;
	public RequestJudgeDispatchTime(String areaCode, String shopCode)
	{
		this.areaCode = areaCode;
		this.shopCode = shopCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getShopCode() {
		return shopCode;
	}
}
