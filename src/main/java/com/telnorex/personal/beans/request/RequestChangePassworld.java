/*
 * Request to change a login password. The user is identified by phone number, user code and city
 * code, and the old and new passwords are carried exactly as given.
 */
package com.telnorex.personal.beans.request;

public class RequestChangePassworld {
	private String phoneNum;
	private String userCode;
	private String cityCode;
	private String oldPassword;
	private String newPassword;
	/**
	 * Five string parameters in a row, so mixing up oldPassword and newPassword at a call site
	 * compiles silently. Keep the order: phone, user, city, old, new.
	 */
	public RequestChangePassworld(String phoneNum, String userCode, String cityCode, String oldPassword, String newPassword)
	{
		this.phoneNum = phoneNum;
		this.userCode = userCode;
		this.cityCode = cityCode;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public String getNewPassword() {
		return newPassword;
	}
}
