/*
 * Carries the mobile number and password exactly as the caller passed them; no hashing or trimming
 * happens in this class.
 */
package com.telnorex.personal.beans.request;

public class RequestLogin {
	private String mobile;
	private String password;
	public RequestLogin(String mobile, String password)
	{
		this.mobile = mobile;
		this.password = password;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPassword() {
		return password;
	}
}
