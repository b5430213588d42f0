/*
 * Asks for a shop's menu categories for a user at a location, one page at a time. The parameter
 * order is user, shop, page, latitude, longitude, unlike the shop-list requests, where location
 * comes before page.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutMenuTypeList {
	private String userCode;
	private String shopCode;
	private int page;
	private String latitude;
	private String longitude;
	public RequestTakeoutMenuTypeList(String userCode, String shopCode, int page, String latitude, String longitude)
	{
		this.userCode = userCode;
		this.shopCode = shopCode;
		this.page = page;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getShopCode() {
		return shopCode;
	}
	public int getPage() {
		return page;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
}
