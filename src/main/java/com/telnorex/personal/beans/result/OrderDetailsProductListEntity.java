/*
 * Holds one product's shop and product codes, name, two image paths, sell and present price
 * strings and an int number, all set and read without change.
 */
package com.telnorex.personal.beans.result;

public class OrderDetailsProductListEntity {
	private String shopCode;
	private String productCode;
	private String productName;
	/**
	 * imagePath and imageZoomIn are separate strings, and nothing here derives one from the other.
	 */
	private String imagePath;
	private String imageZoomIn;
	/**
	 * sellPrice and presentPrice are independent text values, so callers compute any line total;
	 * for example, presentPrice "4.00" times number 3 gives 12.00.
	 */
	private String sellPrice;
	private String presentPrice;
	private int number;

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageZoomIn() {
		return imageZoomIn;
	}

	public void setImageZoomIn(String imageZoomIn) {
		this.imageZoomIn = imageZoomIn;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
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
}
