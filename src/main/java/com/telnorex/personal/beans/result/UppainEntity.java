/*
 * Carries an order code and its total price, both as unchecked strings, through plain
 * getter/setter pairs.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class UppainEntity implements Serializable{

	private String orderCode;
	private String sumPrice;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
}
