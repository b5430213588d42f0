/*
 * Request object for adding a product to a cart, carrying user, product and area codes plus a
 * price and a flag, all as strings. The values are fixed at construction and exposed only through
 * getters.
 */
package com.telnorex.personal.beans.request;

public class AddShopcart {
	private String userCode;
	private String productCode;
	/**
	 * Price is a string, so this class does no numeric parsing, rounding or range checking.
	 */
	private String price;
	private String flag;
	private String areaCode;
	public AddShopcart(String userCode, String productCode, String price, String flag, String areaCode)
	{
		this.userCode = userCode;
		this.productCode = productCode;
		this.price = price;
		this.flag = flag;
		this.areaCode = areaCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getPrice() {
		return price;
	}
	public String getFlag() {
		return flag;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
