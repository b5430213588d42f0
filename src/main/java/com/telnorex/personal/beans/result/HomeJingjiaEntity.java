/*
 * Carries one page of HomeJingjia entries in biddingArea, together with a result string and int
 * paging values. HomeJingjia is a static nested type describing one entry by shop and product ids,
 * two category strings, an action type and URL, display text, rating and price strings, and a list
 * of the further nested Icon type. All three levels are plain holders: setters store values as
 * given, and list getters return the stored instance.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class HomeJingjiaEntity {
	private String result;
	private int pageNo;
	private int pageSize;
	private List<HomeJingjia> biddingArea;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<HomeJingjia> getBiddingArea() {
		return biddingArea;
	}

	public void setBiddingArea(List<HomeJingjia> biddingArea) {
		this.biddingArea = biddingArea;
	}

	/**
	 * Static nested, so entries can be created without an outer instance and are referenced as
	 * HomeJingjiaEntity.HomeJingjia.
	 */
	public static class HomeJingjia {
		private String shopId;
		private String secondCategory;
		private String firstCategory;
		private String productId;
		/**
		 * actionType and actionUrl are both free strings, and nothing here ties a given type to a
		 * URL shape or checks that the URL is present.
		 */
		private String actionType;
		private String actionUrl;
		private String titleName;
		private String shopName;
		private String imgUrl;
		/**
		 * showFlag is a boolean here, read through isShowFlag, while BusinessListEntity keeps its
		 * showFlag as an int, so code moving values between the two must convert.
		 */
		private boolean showFlag;
		private String shopScore;
		private String buyerPraise;
		/**
		 * Prices and dispatch time are strings, and this class does no parsing or arithmetic on
		 * them.
		 */
		private String basePrice;
		private String dispatchPrice;
		private String dispatchTime;
		private List<Icon> iconList;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getSecondCategory() {
			return secondCategory;
		}

		public void setSecondCategory(String secondCategory) {
			this.secondCategory = secondCategory;
		}

		public String getFirstCategory() {
			return firstCategory;
		}

		public void setFirstCategory(String firstCategory) {
			this.firstCategory = firstCategory;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getActionType() {
			return actionType;
		}

		public void setActionType(String actionType) {
			this.actionType = actionType;
		}

		public String getActionUrl() {
			return actionUrl;
		}

		public void setActionUrl(String actionUrl) {
			this.actionUrl = actionUrl;
		}

		public String getTitleName() {
			return titleName;
		}

		public void setTitleName(String titleName) {
			this.titleName = titleName;
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public boolean isShowFlag() {
			return showFlag;
		}

		public void setShowFlag(boolean showFlag) {
			this.showFlag = showFlag;
		}

		public String getShopScore() {
			return shopScore;
		}

		public void setShopScore(String shopScore) {
			this.shopScore = shopScore;
		}

		public String getBuyerPraise() {
			return buyerPraise;
		}

		public void setBuyerPraise(String buyerPraise) {
			this.buyerPraise = buyerPraise;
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

		public String getDispatchTime() {
			return dispatchTime;
		}

		public void setDispatchTime(String dispatchTime) {
			this.dispatchTime = dispatchTime;
		}

		public List<Icon> getIconList() {
			return iconList;
		}

		public void setIconList(List<Icon> iconList) {
			this.iconList = iconList;
		}

		/**
		 * Icon holds just an icon path and mirrors IconListEntity field for field, yet the two are
		 * distinct types and are not interchangeable in lists.
		 */
		public static class Icon {
			private String iconPath;

			public String getIconPath() {
				return iconPath;
			}

			public void setIconPath(String iconPath) {
				this.iconPath = iconPath;
			}
		}
	}
}
