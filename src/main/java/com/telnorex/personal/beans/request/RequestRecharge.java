/*
 * Top-up request carrying user, amount and pay code. money is a string, so its number format
 * passes through unchecked.
 */
package com.telnorex.personal.beans.request;

public class RequestRecharge {
	private String userCode;
	private String money;
	private String payCode;
	public RequestRecharge(String userCode, String money, String payCode)
	{
		this.userCode = userCode;
		this.money = money;
		this.payCode = payCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getMoney() {
		return money;
	}
	public String getPayCode() {
		return payCode;
	}
}
