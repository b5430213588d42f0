/*
 * Carries an order code and its user code. In the constructor, the order code comes first.
 */
package com.telnorex.personal.beans.request;

public class RequestRemindOrder {
	private String orderCode;
	private String userCode;
	public RequestRemindOrder(String orderCode, String userCode)
	{
		this.orderCode = orderCode;
		this.userCode = userCode;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
