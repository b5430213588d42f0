/*
 * Asks for one page of home data for an area near a point, on behalf of a user. Unlike the
 * shop-list requests, areaCode comes first and page comes second, so argument order differs
 * between these similar classes; latitude and longitude remain strings.
 */
package com.telnorex.personal.beans.request;

public class RequestHomeDataJingjia {
	private String areaCode;
	private int page;
	private String latitude;
	private String longitude;
	private String userCode;
	public RequestHomeDataJingjia(String areaCode, int page, String latitude, String longitude, String userCode)
	{
		this.areaCode = areaCode;
		this.page = page;
		this.latitude = latitude;
		this.longitude = longitude;
		this.userCode = userCode;
	}
	public String getAreaCode() {
		return areaCode;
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
	public String getUserCode() {
		return userCode;
	}
}
