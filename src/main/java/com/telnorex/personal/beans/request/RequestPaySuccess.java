/*
 * An immutable report holding user, code, sum and pay type, all as strings.
 */
package com.telnorex.personal.beans.request;

/** Reports a finished payment: code is the orderCode or the rechargeCode. */
public class RequestPaySuccess {
	private String userCode;
	private String code;
	/**
	 * sumPrice is a string, so its formatting, such as the number of decimal places, stays exactly
	 * as the caller wrote it. payType is a string too, while RequestPayType uses an int type.
	 */
	private String sumPrice;
	private String payType;
	public RequestPaySuccess(String userCode, String code, String sumPrice, String payType)
	{
		this.userCode = userCode;
		this.code = code;
		this.sumPrice = sumPrice;
		this.payType = payType;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCode() {
		return code;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public String getPayType() {
		return payType;
	}
}
