/*
 * Holds one product's code, name, unit name, image, and cost and present price strings, with an
 * int number and a boolean selected flag, and is marked Serializable for Java object
 * serialization.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class MultiCategoryEntity implements Serializable {
	private String productCode;
	private String productName;
	private String unitName;
	private String imageZoomIn;
	/**
	 * Both prices are strings, so a difference must be computed by parsing outside this class; for
	 * example, costPrice "10.00" minus presentPrice "8.00" gives 2.00.
	 */
	private String costPrice;
	private String presentPrice;
	/**
	 * number and selected start at 0 and false, and they change only through their setters.
	 */
	private int number;
	private boolean selected;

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

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getImageZoomIn() {
		return imageZoomIn;
	}

	public void setImageZoomIn(String imageZoomIn) {
		this.imageZoomIn = imageZoomIn;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getPresentPrice() {
		return presentPrice;
	}

	public void setPresentPrice(String presentPrice) {
		this.presentPrice = presentPrice;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
