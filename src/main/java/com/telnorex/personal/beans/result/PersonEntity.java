/*
 * Carries one account summary: a result, the account, and coupon, credit and message values kept
 * as text. It also holds an int setPayPwd and a list of MemberFunctionEntity entries, each a code,
 * a state and a url. The nested class is static, so entries can be built without an enclosing
 * PersonEntity.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class PersonEntity {
	private String result;
	private String account;
	private String discountCoupon;
	private String credits;
	private String messageCount;
	/**
	 * The only numeric field, so when it is never set it reads 0, while the string fields read
	 * null.
	 */
	private int setPayPwd;
	private List<MemberFunctionEntity> openList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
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

	public int getSetPayPwd() {
		return setPayPwd;
	}

	/**
	 * The accessors read getSetPayPwd and setSetPayPwd because the field itself is named
	 * setPayPwd.
	 */
	public void setSetPayPwd(int setPayPwd) {
		this.setPayPwd = setPayPwd;
	}

	public List<MemberFunctionEntity> getOpenList() {
		return openList;
	}

	public void setOpenList(List<MemberFunctionEntity> openList) {
		this.openList = openList;
	}

	public static class MemberFunctionEntity {
		private String code;
		private String state;
		private String url;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
