/*
 * Wraps one order code, fixed at construction.
 */
package com.telnorex.personal.beans.request;

public class DeleteOrder {
	private String orderCode;
	public DeleteOrder(String orderCode)
	{
		this.orderCode = orderCode;
	}
	public String getOrderCode() {
		return orderCode;
	}
}
