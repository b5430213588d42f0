/*
 * A serializable product line: code, name, image and current price as text, plus an int count.
 * Because the price is a string, a line total needs a decimal conversion; for example,
 * ArithUtil.mul("2.50", String.valueOf(3)) gives "7.50" with no float error.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class Product implements Serializable {
	private String productCode;
	private String proName;
	private String proImg;
	private String currPrice;
	private int count;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProImg() {
		return proImg;
	}

	public void setProImg(String proImg) {
		this.proImg = proImg;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
