/*
 * Serializable list item for one product. It holds the name, code, image, and current and original
 * prices as strings, plus int reputation, coupon flag, status and monthly sales. It also holds a
 * list of icon entries and a mutable num count that starts at 0. The nested ImagePath type holds
 * one icon path, and since it is an inner class, each instance belongs to an enclosing
 * ProductListEntity.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class ProductListEntity implements Serializable {
	/**
	 * Because ImagePath is non-static, serializing one also writes the enclosing ProductListEntity
	 * it references, and creating one needs an existing outer instance.
	 */
	public class ImagePath implements Serializable{

		private String iconPath;

		public String getIconPath() {
			return iconPath;
		}

		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}
	}
	private String proName;
	private int reputation;
	private String proImg;
	private String proCode;
	private int isCoupon;
	private int productStatus;
	private String currPrice;
	private String oriPrice;
	private int monthSales;
	private List<ImagePath> iconList;
	public List<ImagePath> getIconList() {
		return iconList;
	}

	public void setIconList(List<ImagePath> iconList) {
		this.iconList = iconList;
	}

	/**
	 * Set explicitly to 0, which is also the int default. setNum replaces it with no lower or
	 * upper bound, so negative counts are accepted.
	 */
	private int num = 0;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(int productStatus) {
		this.productStatus = productStatus;
	}

	public String getOriPrice() {
		return oriPrice;
	}

	public void setOriPrice(String oriPrice) {
		this.oriPrice = oriPrice;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public void setProImg(String proImg) {
		this.proImg = proImg;
	}

	public void setMonthSales(int monthSales) {
		this.monthSales = monthSales;
	}

	public String getProName() {
		return proName;
	}

	public int getReputation() {
		return reputation;
	}

	public String getProCode() {
		return proCode;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public String getProImg() {
		return proImg;
	}

	public int getMonthSales() {
		return monthSales;
	}
}
