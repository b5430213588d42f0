/*
 * Order request built up field by field through setters rather than a constructor. It gathers
 * shop, position, share code, the product, recommend and coupon lists, and two optional type
 * codes. It implements Serializable, but Java serialization succeeds only if the Product and
 * CouponListEntity elements in its lists are serializable too.
 */
package com.telnorex.personal.beans.request;

import java.io.Serializable;
import java.util.List;

import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.Product;

public class RequestConfirmOrder implements Serializable {
	/** orderType and reserveType stay null, so are not sent, when a caller leaves them unset. */
	private Integer orderType;
	private String userCode;
	private String areaCode;
	private String pos_x;
	private String pos_y;
	private String shopCode;
	/**
	 * Both lists are stored by reference, so changing a list after passing it in also changes this
	 * request.
	 */
	private List<Product> productList;
	private List<Product> recommendList;
	private Integer reserveType;
	private List<CouponListEntity> couponList;
	private String shareCode;
	/**
	 * Returns an Integer that is null until setOrderType runs. Unboxing it into an int while it is
	 * unset throws a NullPointerException.
	 */
	public Integer getOrderType() {
		return orderType;
	}
	/**
	 * Takes a primitive int that gets autoboxed, so once set, orderType can never be cleared back
	 * to null through this setter.
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getPos_x() {
		return pos_x;
	}
	public void setPos_x(String pos_x) {
		this.pos_x = pos_x;
	}
	public String getPos_y() {
		return pos_y;
	}
	public void setPos_y(String pos_y) {
		this.pos_y = pos_y;
	}
	public String getShopCode() {
		return shopCode;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	public List<Product> getProductList() {
		return productList;
	}
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	public List<Product> getRecommendList() {
		return recommendList;
	}
	public void setRecommendList(List<Product> recommendList) {
		this.recommendList = recommendList;
	}
	/**
	 * Like getOrderType, this returns null until set, so callers must check for null before
	 * unboxing.
	 */
	public Integer getReserveType() {
		return reserveType;
	}
	/**
	 * Also takes a primitive, so reserveType cannot be reset to null after a call.
	 */
	public void setReserveType(int reserveType) {
		this.reserveType = reserveType;
	}
	public List<CouponListEntity> getCouponList() {
		return couponList;
	}
	public void setCouponList(List<CouponListEntity> couponList) {
		this.couponList = couponList;
	}
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
}
