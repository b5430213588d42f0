/*
 * Carries a city code and a resolution string, both passed through unchanged from the constructor.
 */
package com.telnorex.personal.beans.request;

public class RequestAdver {
	private String cityCode;
	private String resolution;
	public RequestAdver(String cityCode, String resolution)
	{
		this.cityCode = cityCode;
		this.resolution = resolution;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getResolution() {
		return resolution;
	}
}
