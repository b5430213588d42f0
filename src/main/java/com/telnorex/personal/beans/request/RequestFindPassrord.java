/*
 * Carries a mobile number, a city, a code and a new password for password recovery, all strings
 * set once. Its field names are mobile and city, unlike phoneNum and cityCode in
 * RequestChangePassworld.
 */
package com.telnorex.personal.beans.request;

public class RequestFindPassrord {
	private String mobile;
	private String city;
	private String code;
	private String password;
	public RequestFindPassrord(String mobile, String city, String code, String password)
	{
		this.mobile = mobile;
		this.city = city;
		this.code = code;
		this.password = password;
	}
	public String getMobile() {
		return mobile;
	}
	public String getCity() {
		return city;
	}
	public String getCode() {
		return code;
	}
	public String getPassword() {
		return password;
	}
}
