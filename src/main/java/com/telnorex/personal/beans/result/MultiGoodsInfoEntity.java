/*
 * Holds the result of a multi-goods lookup: message and result strings, an int collect flag, one
 * MultipleProductInfoEntity with the product's codes, images, prices and text, a list of
 * MultiCategoryEntity recommendations and a list of BillingProductMapInfoEntity entries, each with
 * a nickname, score, image and text. Both nested types are inner classes, so each of their
 * instances is tied to an enclosing MultiGoodsInfoEntity. No method computes or checks anything.
 * Each setter stores what it is given and each getter hands it back unchanged, so callers fill the
 * object first and read it afterwards.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class MultiGoodsInfoEntity {
	private String message;
	private String result;
	/**
	 * Primitive int, so it reads 0 until setIsCollect is called, and an unset value cannot be told
	 * apart from an explicit 0.
	 */
	private int isCollect;

	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	private MultipleProductInfoEntity multipleProductInfo;
	/**
	 * The setters keep the list that is passed in and the getters return that same list, so a
	 * caller that changes it changes what every other reader of this object sees.
	 */
	private List<MultiCategoryEntity> recommendList;
	private List<BillingProductMapInfoEntity> billingProductMapInfo;
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRecommendList(List<MultiCategoryEntity> recommendList) {
		this.recommendList = recommendList;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setBillingProductMapInfo(List<BillingProductMapInfoEntity> billingProductMapInfo) {
		this.billingProductMapInfo = billingProductMapInfo;
	}
	public void setMultipleProductInfo(MultipleProductInfoEntity multipleProductInfo) {
		this.multipleProductInfo = multipleProductInfo;
	}
	public String getMessage() {
		return message;
	}
	public List<MultiCategoryEntity> getRecommendList() {
		return recommendList;
	}
	public String getResult() {
		return result;
	}
	public List<BillingProductMapInfoEntity> getBillingProductMapInfo() {
		return billingProductMapInfo;
	}
	public MultipleProductInfoEntity getMultipleProductInfo() {
		return multipleProductInfo;
	}

 /**
  * Non-static inner class: creating one outside this class needs an enclosing instance, as in
  * outer.new BillingProductMapInfoEntity().
  */
 public class BillingProductMapInfoEntity {
	 private String nickName;
	 /**
	  * Score is kept as text, and nothing here parses it or checks its range.
	  */
	 private String score;
	 private String userImage;
	 private String userSay;
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public void setUserSay(String userSay) {
		this.userSay = userSay;
	}
	public String getNickName() {
		return nickName;
	}
	public String getScore() {
		return score;
	}
	public String getUserImage() {
		return userImage;
	}
	public String getUserSay() {
		return userSay;
	}

  }

 public class MultipleProductInfoEntity {
	 private String productCode;
	 private String productName;
	 private String imagePathOne;
	 private String imagePathThr;
	 private String imagePathTwo;
	 private String imagePathFour;
	 /**
	  * Both prices and the discount are stored as strings, not numbers, so any sum or comparison
	  * must parse them first and handle null or non-numeric text.
	  */
	 private String costPrice;
	 private String presentPrice;
	 private String productDetails;
	 private String discount;
	 /**
	  * Unlike the other product fields, sale is an int, so it defaults to 0 rather than null.
	  */
	 private int sale;
	 private String productBrief;
	 private String productTypeCode;
	 public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	 }
	 public void setImagePathFour(String imagePathFour) {
		this.imagePathFour = imagePathFour;
	 }
	 public void setProductCode(String productCode) {
		this.productCode = productCode;
	 }
	 public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	 }
	 public void setImagePathThr(String imagePathThr) {
		this.imagePathThr = imagePathThr;
	 }
	 public void setDiscount(String discount) {
		this.discount = discount;
	 }
	 public void setImagePathOne(String imagePathOne) {
		this.imagePathOne = imagePathOne;
	 }
	 public void setSale(int sale) {
		this.sale = sale;
	 }
	 public void setProductBrief(String productBrief) {
		this.productBrief = productBrief;
	 }

	 public void setPresentPrice(String presentPrice) {
		this.presentPrice = presentPrice;
	 }
	 public void setProductDetails(String productDetails) {
		this.productDetails = productDetails;
	 }

	 public void setProductName(String productName) {
		this.productName = productName;
	 }
	 public void setImagePathTwo(String imagePathTwo) {
		this.imagePathTwo = imagePathTwo;
	 }
	public String getCostPrice() {
		return costPrice;
	}
	public String getImagePathFour() {
		return imagePathFour;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductTypeCode() {
		return productTypeCode;
	}
	public String getImagePathThr() {
		return imagePathThr;
	}
	public String getDiscount() {
		return discount;
	}
	public String getImagePathOne() {
		return imagePathOne;
	}
	public int getSale() {
		return sale;
	}
	public String getProductBrief() {
		return productBrief;
	}
	public String getPresentPrice() {
		return presentPrice;
	}
	public String getProductDetails() {
		return productDetails;
	}
	public String getProductName() {
		return productName;
	}
	public String getImagePathTwo() {
		return imagePathTwo;
	}
  }
}
