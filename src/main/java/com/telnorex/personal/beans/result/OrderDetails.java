/*
 * Gathers the data for one order: receiver contact and coordinates, prices, payment method, coupon
 * and share data, reservation info, a pickup code, the ordered product list and a recommendation
 * list. Every accessor stores or returns its value as given, with no validation or arithmetic. Any
 * consistency between the totals, such as how payPrice relates to sumPrice, serverPrice and
 * discountAmt, is therefore left to whoever fills the object. Unlike several sibling beans, it
 * does not implement Serializable.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class OrderDetails {
	private String username;// 收货人姓名
	private String mobile;// 收货人手机号
	private String address;// 收货人地址
	private String remark;// 备注
	private String sumPrice;// 总价
	private String serverPrice;// 配送费用
	private String payPrice;// 实付款金额
	private String payImg;
	/**
	 * The accessors getPayNmae and setPayNmae carry this exact spelling, so bean-based mapping
	 * sees the property as payNmae, and renaming either side changes that name.
	 */
	private String payNmae;
	private String discountAmt;
	private String shareCode;
	/**
	 * type and reserveType are ints, so both read 0 until set, and an unset value cannot be told
	 * apart from an explicit 0.
	 */
	private int type;
	private String couponCount;
	private String couponAmt;
	private String shopCode;
	/**
	 * Receiver coordinates are stored as strings, so any map or distance code must parse them and
	 * handle null.
	 */
	private String receiverPosX;
	private String receiverPosY;
	private int reserveType;
	private String reserveTime;
	private String sharePrice;
	/**
	 * Lists are held by reference: each list getter returns the same list its setter received, not
	 * a copy.
	 */
	private List<RecommendEntity> recommendList;
	private String recomPrice;
	private String pickUpCode;

	public String getPickUpCode() {
		return pickUpCode;
	}

	public void setPickUpCode(String pickUpCode) {
		this.pickUpCode = pickUpCode;
	}

	public String getRecomPrice() {
		return recomPrice;
	}

	public void setRecomPrice(String recomPrice) {
		this.recomPrice = recomPrice;
	}

	public List<RecommendEntity> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendEntity> recommendList) {
		this.recommendList = recommendList;
	}

	public String getSharePrice() {
		return sharePrice;
	}

	public void setSharePrice(String sharePrice) {
		this.sharePrice = sharePrice;
	}

	public String getReceiverPosX() {
		return receiverPosX;
	}

	public void setReceiverPosX(String receiverPosX) {
		this.receiverPosX = receiverPosX;
	}

	public String getReceiverPosY() {
		return receiverPosY;
	}

	public void setReceiverPosY(String receiverPosY) {
		this.receiverPosY = receiverPosY;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getCouponAmt() {
		return couponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		this.couponAmt = couponAmt;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public int getReserveType() {
		return reserveType;
	}

	public void setReserveType(int reserveType) {
		this.reserveType = reserveType;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	/**
	 * Declared between accessors, but field order has no effect on behaviour. Like the other
	 * fields, it is null until setCouponList runs.
	 */
	private List<CouponListEntity> couponList;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDiscountAmt() {
		return discountAmt;
	}

	public void setDiscountAmt(String discountAmt) {
		this.discountAmt = discountAmt;
	}

	public String getPayNmae() {
		return payNmae;
	}

	public void setPayNmae(String payNmae) {
		this.payNmae = payNmae;
	}

	public String getPayImg() {
		return payImg;
	}

	public void setPayImg(String payImg) {
		this.payImg = payImg;
	}

	/**
	 * The ordered items. This is null until setProductList is called, so readers must check for
	 * null before iterating.
	 */
	private List<OrderDetailsProductListEntity> productList;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	public String getServerPrice() {
		return serverPrice;
	}

	public void setServerPrice(String serverPrice) {
		this.serverPrice = serverPrice;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public List<OrderDetailsProductListEntity> getProductList() {
		return productList;
	}

	public void setProductList(List<OrderDetailsProductListEntity> productList) {
		this.productList = productList;
	}
}
