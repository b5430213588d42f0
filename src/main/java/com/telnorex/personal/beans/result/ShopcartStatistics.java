/*
 * Cart summary reply with message and result, a base price, item count, total price and cart
 * string, all stored as text. Unlike ShopcartEntity, it is not Serializable and holds no lists.
 */
package com.telnorex.personal.beans.result;

public class ShopcartStatistics {
	private String message;
	private String result;
	private String systemBasePrice;

	public String getSystemBasePrice() {
		return systemBasePrice;
	}

	public void setSystemBasePrice(String systemBasePrice) {
		this.systemBasePrice = systemBasePrice;
	}

	/**
	 * cartCounts is a string, not a number, so any count logic must parse it and treat null as
	 * unset.
	 */
	private String cartCounts;
	private String totalPrice;
	private String systemCart;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCartCounts() {
		return cartCounts;
	}

	public void setCartCounts(String cartCounts) {
		this.cartCounts = cartCounts;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getSystemCart() {
		return systemCart;
	}

	public void setSystemCart(String systemCart) {
		this.systemCart = systemCart;
	}

}
