/*
 * Carries a user code, a code and a new pay password, with no old password. All three strings are
 * fixed once constructed.
 */
package com.telnorex.personal.beans.request;

public class RequestPayFindpwd {
	private String userCode;
	private String code;
	private String password;
	public RequestPayFindpwd(String userCode, String code, String password)
	{
		this.userCode = userCode;
		this.code = code;
		this.password = password;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCode() {
		return code;
	}
	public String getPassword() {
		return password;
	}
}
