/*
 * Carries one product's summary: code, name, type code, two image addresses and cost, present and
 * discount values, all as strings that plain accessors set and read with no checks.
 */
package com.telnorex.personal.beans.result;

public class MultipleProductEntity {
	private String productCode;
	private String productName;
	private String imageZoomIn;
	private String imageZoomOut;
	/**
	 * Prices and the discount stay as text, so a caller comparing costPrice with presentPrice must
	 * parse both and cope with null, which every field holds until its setter runs.
	 */
	private String costPrice;
	private String presentPrice;
	private String productTypeCode;
	private String discount;
	public void setImageZoomOut(String imageZoomOut) {
		this.imageZoomOut = imageZoomOut;
	}
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	public void setPresentPrice(String presentPrice) {
		this.presentPrice = presentPrice;
	}
	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setImageZoomIn(String imageZoomIn) {
		this.imageZoomIn = imageZoomIn;
	}
	public String getImageZoomOut() {
		return imageZoomOut;
	}
	public String getCostPrice() {
		return costPrice;
	}
	public String getPresentPrice() {
		return presentPrice;
	}
	public String getProductTypeCode() {
		return productTypeCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductName() {
		return productName;
	}
	public String getDiscount() {
		return discount;
	}
	public String getImageZoomIn() {
		return imageZoomIn;
	}
}
