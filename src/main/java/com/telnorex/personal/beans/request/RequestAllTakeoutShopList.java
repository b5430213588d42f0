/*
 * Request for one page of takeout shops in a city near a given point, for a given user. Latitude
 * and longitude stay strings and page is an int. Nothing here checks ranges, so the page numbering
 * is whatever the caller passes.
 */
package com.telnorex.personal.beans.request;

public class RequestAllTakeoutShopList {
	private String cityCode;
	private String latitude;
	private String longitude;
	private int page;
	private String userCode;
	public RequestAllTakeoutShopList(String cityCode, String latitude, String longitude, int page, String userCode)
	{
		this.cityCode = cityCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.page = page;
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
	public String getUserCode() {
		return userCode;
	}
}
