/*
 * Area and shop codes for one shop's info request. It has the same shape and order as
 * RequestJudgeDispatchTime.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutShopInfo {
	private String areaCode;
	private String shopCode;
	public RequestTakeoutShopInfo(String areaCode, String shopCode)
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
