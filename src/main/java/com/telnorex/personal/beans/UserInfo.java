/*
 * Holds a user's numeric id, phone number and password as plain mutable fields. Nothing here
 * validates or transforms them.
 */
package com.telnorex.personal.beans;

public class UserInfo {
	private int id;
	private String phoneNum;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
