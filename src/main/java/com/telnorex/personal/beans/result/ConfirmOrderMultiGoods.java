/*
 * Holds a product's code, name, image and price with an item count, and is marked Serializable for
 * Java object serialization.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class ConfirmOrderMultiGoods implements Serializable {
	private String productCode;
	private String productName;
	private String productImg;
	/**
	 * The price is a string and the count an int, so a line total needs parsing outside this
	 * class; for example, price "3.50" with count 2 gives 7.00.
	 */
	private String price;
	private int count;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImg() {
		return productImg;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
