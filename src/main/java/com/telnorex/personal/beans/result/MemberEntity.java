/*
 * Holds a result string together with one member's id, user code, phone number, nickname, avator,
 * account, discountCoupon, credits and messageCount, each with a plain getter and setter.
 */
package com.telnorex.personal.beans.result;

public class MemberEntity {
	/**
	 * id is a primitive int defaulting to 0, while every other field is a String that stays null
	 * until set.
	 */
	private int id;
	private String result;
	private String userCode;
	private String phoneNum;
	private String nickname;
	private String avator;
	private String account;
	/**
	 * discountCoupon, credits and messageCount are kept as strings, so any arithmetic on them,
	 * such as adding 1 to a messageCount of "3", first needs parsing.
	 */
	private String discountCoupon;
	private String credits;
	private String messageCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDiscountCoupon() {
		return discountCoupon;
	}

	public void setDiscountCoupon(String discountCoupon) {
		this.discountCoupon = discountCoupon;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}
}
