/*
 * Has the same shape as RequestAllTakeoutShopList plus secCateCode, which ties the page of nearby
 * shops to one second-level category code. Location stays as latitude and longitude strings, and
 * page stays an int.
 */
package com.telnorex.personal.beans.request;

public class RequestCategoryTakeoutShopList {
	private String cityCode;
	private String latitude;
	private String longitude;
	private int page;
	/**
	 * In the constructor this sits between page and userCode. Both neighbors of page are strings,
	 * so swapping the secCateCode and userCode arguments compiles without any error.
	 */
	private String secCateCode;
	private String userCode;
	public RequestCategoryTakeoutShopList(String cityCode, String latitude, String longitude, int page, String secCateCode, String userCode)
	{
		this.cityCode = cityCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.page = page;
		this.secCateCode = secCateCode;
		this.userCode = userCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public int getPage() {
		return page;
	}
	public String getSecCateCode() {
		return secCateCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
