/*
 * Carries profile fields for a user (nickname, sex and birthday) as strings. Sex and birthday are
 * not parsed or checked, so their format is whatever the caller supplies.
 */
package com.telnorex.personal.beans.request;

public class RequestPersonInfo {
	private String userCode;
	private String nickname;
	private String sex;
	private String birthday;
	public RequestPersonInfo(String userCode, String nickname, String sex, String birthday)
	{
		this.userCode = userCode;
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getNickname() {
		return nickname;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
}
