/*
 * Registration request carrying mobile, area code, code, password and referrer share code, all
 * strings fixed at construction.
 */
package com.telnorex.personal.beans.request;

public class RequestRegister {
	private String mobile;
	private String areaCode;
	private String code;
	private String password;
	/**
	 * Stored as given, null included; this class does not require a referrer.
	 */
	private String referrerShareCode;
	public RequestRegister(String mobile, String areaCode, String code, String password, String referrerShareCode)
	{
		this.mobile = mobile;
		this.areaCode = areaCode;
		this.code = code;
		this.password = password;
		this.referrerShareCode = referrerShareCode;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getCode() {
		return code;
	}
	public String getPassword() {
		return password;
	}
	public String getReferrerShareCode() {
		return referrerShareCode;
	}
}
