/*
 * Holds one payment instruction that cannot be changed after construction. Because code is read
 * according to type, a caller must take both from the same order or top-up flow.
 */
package com.telnorex.personal.beans.request;

/** Pays an order (type 0, code = orderCode) or a top-up (type 1, code = rechargeCode) by payCode. */
public class RequestPay {
	private String userCode;
	/**
	 * Only 0 and 1 are named in the class comment, but the int accepts any value without a check.
	 */
	private int type;
	private String code;
	private String payCode;
	/**
	 * The password is kept exactly as the caller gave it; nothing here hashes or clears it.
	 */
	private String password;
	public RequestPay(String userCode, int type, String code, String payCode, String password)
	{
		this.userCode = userCode;
		this.type = type;
		this.code = code;
		this.payCode = payCode;
		this.password = password;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getType() {
		return type;
	}
	public String getCode() {
		return code;
	}
	public String getPayCode() {
		return payCode;
	}
	public String getPassword() {
		return password;
	}
}
