/*
 * Wraps the order code whose details are wanted, fixed at construction.
 */
package com.telnorex.personal.beans.request;

public class RequestOrderDetails {
	private String orderCode;
	public RequestOrderDetails(String orderCode)
	{
		this.orderCode = orderCode;
	}
	public String getOrderCode() {
		return orderCode;
	}
}
