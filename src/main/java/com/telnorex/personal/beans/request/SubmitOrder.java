/*
 * Gathers the data of one order submission in private fields reached only through plain getter and
 * setter pairs. Nothing is checked or derived: a setter stores its argument as given, null
 * included, and a getter hands it back unchanged. Callers must fill every field they need before
 * the object is passed on.
 */
package com.telnorex.personal.beans.request;

import java.util.List;

import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.Product;

public class SubmitOrder {
	/**
	 * Primitive int, so an unset order type reads as 0 and cannot be told apart from an explicit
	 * 0.
	 */
	private int orderType;
	private String orderCode;
	private String userCode;
	private String shopCode;
	/**
	 * Lists are stored by reference, and the getter returns that same list, so adding to it
	 * changes this object's contents.
	 */
	private List<CouponListEntity> couponList;
	private String shareCode;
	private List<Product> productList;
	private List<Product> recommendList;
	/**
	 * The reservation time is kept as text, and this class imposes no format on it.
	 */
	private String reserveTime;
	/**
	 * Like orderType, this reads 0 when it was never set.
	 */
	private int reserveType;
	/**
	 * Position coordinates are strings, so any numeric parsing happens outside. The underscore
	 * names carry into getPos_x and setPos_x.
	 */
	private String pos_x;
	private String pos_y;
	private String client;
	private String detailAddress;
	private String mobile;
	/**
	 * The price is text rather than a number, so no rounding or arithmetic happens here.
	 */
	private String orderPrice;
	private String remark;
	private String userName;
	private String version;
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getShopCode() {
		return shopCode;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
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
	public String getReserveTime() {
		return reserveTime;
	}
	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}
	public int getReserveType() {
		return reserveType;
	}
	public void setReserveType(int reserveType) {
		this.reserveType = reserveType;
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
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
