/*
 * Holds the reply for one shop's detail view: result code and message, a nested TakeoutShopEntity
 * with the shop's address, times, notices and promotion icons, and a list of featured products.
 * The nested types are inner classes, so a Preferential needs a TakeoutShopEntity, which in turn
 * needs a TakeoutShopInfoEntity. All members are read and written only through getter/setter
 * pairs, with no checks or conversions.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike TakeoutGoods and the other result beans, this class does not implement Serializable, so
 * it can't be put into a Bundle as a Serializable extra.
 */
public class TakeoutShopInfoEntity {

	private String message;
	/**
	 * Same text result code as in TakeoutMenuTypeListEntity; no parsing happens here.
	 */
	private String result;

	private TakeoutShopEntity takeoutShop;
	/**
	 * The list is stored and returned as the same reference, so callers share it; it stays null
	 * until set.
	 */
	private List<FeatureListEntity> featureList;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTakeoutShop(TakeoutShopEntity takeoutShop) {
		this.takeoutShop = takeoutShop;
	}

	public void setFeatureList(List<FeatureListEntity> featureList) {
		this.featureList = featureList;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public TakeoutShopEntity getTakeoutShop() {
		return takeoutShop;
	}

	public List<FeatureListEntity> getFeatureList() {
		return featureList;
	}

	/**
	 * TakeoutShopEntity keeps the shop itself. Compared with TakeoutGoods it adds address, area
	 * code, announcement and promotion text, but has no score, prices or busy flag.
	 */
	public class TakeoutShopEntity {
		private String shopCode;
		private String announcement;
		private String address;
		private String areaCode;
		private String shopName;
		/**
		 * reputation, isCoupon and monthSales are plain ints with no range checks.
		 */
		private int reputation;
		private int isCoupon;
		private String openTime;
		private String endTime;
		private String promotionNotice;
		private int monthSales;
		private String busTime;

		/**
		 * Icons here are Preferential items, which carry text content beside the icon path,
		 * whereas TakeoutGoods.Icon has only the path.
		 */
		private List<Preferential> iconList;

		public String getBusTime() {
			return busTime;
		}

		public void setBusTime(String busTime) {
			this.busTime = busTime;
		}

		public List<Preferential> getIconList() {
			return iconList;
		}

		public void setIconList(List<Preferential> iconList) {
			this.iconList = iconList;
		}

		public void setShopCode(String shopCode) {
			this.shopCode = shopCode;
		}

		public void setAnnouncement(String announcement) {
			this.announcement = announcement;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public void setReputation(int reputation) {
			this.reputation = reputation;
		}

		public void setIsCoupon(int isCoupon) {
			this.isCoupon = isCoupon;
		}

		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setPromotionNotice(String promotionNotice) {
			this.promotionNotice = promotionNotice;
		}

		public void setMonthSales(int monthSales) {
			this.monthSales = monthSales;
		}

		public String getShopCode() {
			return shopCode;
		}

		public String getAnnouncement() {
			return announcement;
		}

		public String getAddress() {
			return address;
		}

		public String getAreaCode() {
			return areaCode;
		}

		public String getShopName() {
			return shopName;
		}

		public int getReputation() {
			return reputation;
		}

		public int getIsCoupon() {
			return isCoupon;
		}

		public String getOpenTime() {
			return openTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getPromotionNotice() {
			return promotionNotice;
		}

		public int getMonthSales() {
			return monthSales;
		}

		public class Preferential implements Serializable {
			private String content;
			private String iconPath;

			public String getContent() {
				return content;
			}
			
			public void setContent(String content) {
				this.content = content;
			}
			
			public String getIconPath() {
				return iconPath;
			}
			
			public void setIconPath(String iconPath) {
				this.iconPath = iconPath;
			}
		}
	}

	/**
	 * FeatureListEntity describes one featured product. Its original and current prices are both
	 * strings, so any comparison between them must parse them first.
	 */
	public class FeatureListEntity {
		private String proName;
		private String proBrief;
		private String proCode;
		private String oriPrice;
		private String proImg;
		private String currPrice;

		public void setProName(String proName) {
			this.proName = proName;
		}

		public void setProBrief(String proBrief) {
			this.proBrief = proBrief;
		}

		public void setProCode(String proCode) {
			this.proCode = proCode;
		}

		public void setOriPrice(String oriPrice) {
			this.oriPrice = oriPrice;
		}

		public void setProImg(String proImg) {
			this.proImg = proImg;
		}

		public void setCurrPrice(String currPrice) {
			this.currPrice = currPrice;
		}

		public String getProName() {
			return proName;
		}

		public String getProBrief() {
			return proBrief;
		}

		public String getProCode() {
			return proCode;
		}

		public String getOriPrice() {
			return oriPrice;
		}

		public String getProImg() {
			return proImg;
		}

		public String getCurrPrice() {
			return currPrice;
		}
	}
}
