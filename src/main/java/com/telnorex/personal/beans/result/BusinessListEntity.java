/*
 * Describes one shop-and-product entry: identifiers and names, an image path, status flags, rating
 * and sales figures, four price strings, business hours and a list of icons. Every value is stored
 * and returned as given. No price is computed from another, and the icon list is shared by
 * reference with whoever set it.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class BusinessListEntity {
	private String shopId;
	private String shopName;
	private String productId;
	private String productName;
	private String imgUrl;
	/**
	 * showFlag and isBusy are ints rather than booleans, so callers decide what any nonzero value
	 * means; both read 0 when never set.
	 */
	private int showFlag;
	private int isBusy;
	/**
	 * Score, reputation, praise and sale count are strings, so sorting or comparing them
	 * numerically needs parsing first.
	 */
	private String shopScore;
	private String reputation;
	private String buyerPraise;
	private String saleCount;
	/**
	 * The four prices are independent strings, and this class never checks how presentPrice
	 * relates to costPrice or adds dispatchPrice to anything.
	 */
	private String costPrice;
	private String presentPrice;
	private String basePrice;
	private String dispatchPrice;
	/**
	 * Business time is free text that is not parsed here.
	 */
	private String businessTime;
	/**
	 * Entries are IconListEntity objects, and the getter returns this same list instance.
	 */
	private List<IconListEntity> iconList;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}

	public int getIsBusy() {
		return isBusy;
	}

	public void setIsBusy(int isBusy) {
		this.isBusy = isBusy;
	}

	public String getShopScore() {
		return shopScore;
	}

	public void setShopScore(String shopScore) {
		this.shopScore = shopScore;
	}

	public String getReputation() {
		return reputation;
	}

	public void setReputation(String reputation) {
		this.reputation = reputation;
	}

	public String getBuyerPraise() {
		return buyerPraise;
	}

	public void setBuyerPraise(String buyerPraise) {
		this.buyerPraise = buyerPraise;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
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

	public String getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getDispatchPrice() {
		return dispatchPrice;
	}

	public void setDispatchPrice(String dispatchPrice) {
		this.dispatchPrice = dispatchPrice;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public List<IconListEntity> getIconList() {
		return iconList;
	}

	public void setIconList(List<IconListEntity> iconList) {
		this.iconList = iconList;
	}
}
