/*
 * Groups promotions under one int layout type as a list of PromotionEntity items. Each item names
 * an action type, first and second category, product id, shop id, image address, target address
 * and title, all as strings. Only accessors are present, and nothing here maps actionType to any
 * behaviour.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**
 * layoutType reads 0 when unset.
 */
public class PromotionListEntity implements Serializable {
	private int layoutType;
	/**
	 * Held by reference and null until setPromotion is called, and getPromotion returns that same
	 * list.
	 */
	private List<PromotionEntity> promotion;

	public void setPromotion(List<PromotionEntity> promotion) {
		this.promotion = promotion;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public List<PromotionEntity> getPromotion() {
		return promotion;
	}

	public int getLayoutType() {
		return layoutType;
	}

	/**
	 * Inner, not static, class: each instance keeps a reference to its PromotionListEntity, so it
	 * can only be built through one, and serializing it serializes that parent too.
	 */
	public class PromotionEntity implements Serializable {
		/**
		 * Each field is null until its setter runs, and none is checked against the others.
		 */
		private String actionType;
		private String firstCategory;
		private String secondCategory;
		private String productId;
		private String shopId;
		private String imgUrl;
		private String actionUrl;// 实际跳转地址
		private String titleName;// 标题

		public String getTitleName() {
			return titleName;
		}

		public void setTitleName(String titleName) {
			this.titleName = titleName;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public void setSecondCategory(String secondCategory) {
			this.secondCategory = secondCategory;
		}

		public void setActionType(String actionType) {
			this.actionType = actionType;
		}

		public void setFirstCategory(String firstCategory) {
			this.firstCategory = firstCategory;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setActionUrl(String actionUrl) {
			this.actionUrl = actionUrl;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getShopId() {
			return shopId;
		}

		public String getSecondCategory() {
			return secondCategory;
		}

		public String getActionType() {
			return actionType;
		}

		public String getFirstCategory() {
			return firstCategory;
		}

		public String getProductId() {
			return productId;
		}

		public String getActionUrl() {
			return actionUrl;
		}

	}
}
