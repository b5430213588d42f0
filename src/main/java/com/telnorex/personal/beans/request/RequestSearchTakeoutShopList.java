/*
 * Searches one page of takeout shops in a city near a point by free text. It has the shape of the
 * other shop-list requests, but with searchText in place of secCateCode and no userCode.
 */
package com.telnorex.personal.beans.request;

public class RequestSearchTakeoutShopList {
	private String cityCode;
	private String latitude;
	private String longitude;
	private int page;
	private String searchText;
	public RequestSearchTakeoutShopList(String cityCode, String latitude, String longitude, int page, String searchText)
	{
		this.cityCode = cityCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.page = page;
		this.searchText = searchText;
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
	public String getSearchText() {
		return searchText;
	}
}
