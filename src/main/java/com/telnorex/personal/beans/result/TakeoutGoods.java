/*
 * Holds one shop entry of a takeout listing: opening times, name, code, sales, prices, score,
 * flags and a list of icon paths, all reached through getter/setter pairs. Fields keep Java
 * defaults (0, 0.0 or null) until a setter runs, and nothing here checks or converts a value.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class TakeoutGoods implements Serializable{
	private int shopStatus;
	private String openTime;
	private String busTime;
	private String endTime;
	private String shopName;
	private int monthSales;
	private String shopCode;
	/**
	 * Prices are kept as text, so no rounding happens here. The bean property is baseprice with a
	 * lowercase p, unlike basePrice in TakeoutMenuTypeListEntity, so the two classes don't share
	 * that key name.
	 */
	private String baseprice;
	private String dispatchPrice;
	private double score;
	/**
	 * These int fields are stored and returned exactly as given, with no range enforced.
	 */
	private int isCoupon;
	private int reputation;
	private int isBusy;
	private String shopImg;
	private List<Icon> iconList;
	/**
	 * Icon is an inner (non-static) class, so each instance must be created through an existing
	 * TakeoutGoods; it carries only an icon path.
	 */
	public class Icon implements Serializable{
		private String  iconPath;
		public String getIconPath() {
			return iconPath;
		}
		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}
		
	}
	public String getBusTime() {
		return busTime;
	}
	public void setBusTime(String busTime) {
		this.busTime = busTime;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<Icon> getIconList() {
		return iconList;
	}
	public void setIconList(List<Icon> iconList) {
		this.iconList = iconList;
	}
	public void setIsBusy(int isBusy) {
		this.isBusy = isBusy;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	public void setShopStatus(int shopStatus) {
		this.shopStatus = shopStatus;
	}
	public void setBaseprice(String baseprice) {
		this.baseprice = baseprice;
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
	public void setDispatchPrice(String dispatchPrice) {
		this.dispatchPrice = dispatchPrice;
	}
	public void setMonthSales(int monthSales) {
		this.monthSales = monthSales;
	}
	public int getIsBusy() {
		return isBusy;
	}
	public double getScore() {
		return score;
	}
	public String getOpenTime() {
		return openTime;
	}
	public String getShopImg() {
		return shopImg;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getShopCode() {
		return shopCode;
	}
	public int getShopStatus() {
		return shopStatus;
	}
	public String getBaseprice() {
		return baseprice;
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
	public String getDispatchPrice() {
		return dispatchPrice;
	}
	public int getMonthSales() {
		return monthSales;
	}
}
