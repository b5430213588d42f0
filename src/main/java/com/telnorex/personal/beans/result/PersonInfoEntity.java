/*
 * Holds a result and three profile values, nickname, sex and birthday, all plain strings. The
 * birthday is not parsed, and sex is not limited to any set of values here.
 */
package com.telnorex.personal.beans.result;

public class PersonInfoEntity {
	private String result;
	private String nickname;
	private String sex;
	private String birthday;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
