/*
 * A serializable holder of a result, an order code and a pay price, all strings. The price stays
 * text, so arithmetic on it needs a decimal conversion, such as ArithUtil's string methods.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class PayTypeEntity implements Serializable {
	private String result;
	private String orderCode;
	private String payPrice;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
}
