/*
 * Asks for cart statistics by user and city. It uses cityCode where RequestShopcart uses areaCode.
 */
package com.telnorex.personal.beans.request;

public class RequestShopcartStatistics {
	private String userCode;
	private String cityCode;
	public RequestShopcartStatistics(String userCode, String cityCode)
	{
		this.userCode = userCode;
		this.cityCode = cityCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCityCode() {
		return cityCode;
	}
}
