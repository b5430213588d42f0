/*
 * Serializable cart reply: message and result strings, base-price and cart strings, and two
 * MultiCategoryEntity lists, findAllCarts and recommendList.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class ShopcartEntity implements Serializable {
	private String message;
	private String result;
	/**
	 * systemBasePrice and systemCart are text, so any numeric use must parse them first and treat
	 * null as unset.
	 */
	private String systemBasePrice;
	private String systemCart;

	public String getSystemBasePrice() {
		return systemBasePrice;
	}

	public void setSystemBasePrice(String systemBasePrice) {
		this.systemBasePrice = systemBasePrice;
	}

	public String getSystemCart() {
		return systemCart;
	}

	public void setSystemCart(String systemCart) {
		this.systemCart = systemCart;
	}

	private List<MultiCategoryEntity> recommendList;
	/**
	 * findAllCarts and recommendList share one element type, so mixing them up still compiles.
	 * Each getter returns the stored list itself.
	 */
	private List<MultiCategoryEntity> findAllCarts;

	public void setRecommendList(List<MultiCategoryEntity> recommendList) {
		this.recommendList = recommendList;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setFindAllCarts(List<MultiCategoryEntity> findAllCarts) {
		this.findAllCarts = findAllCarts;
	}

	public List<MultiCategoryEntity> getRecommendList() {
		return recommendList;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public List<MultiCategoryEntity> getFindAllCarts() {
		return findAllCarts;
	}
}
