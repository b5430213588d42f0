/*
 * Pairs a result string with a single CouponListEntity. coupon stays null until setCoupon is
 * called, so readers must check it first.
 */
package com.telnorex.personal.beans.result;

public class ReceiveCouponEntity {
	private String result;
	private CouponListEntity coupon;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public CouponListEntity getCoupon() {
		return coupon;
	}

	public void setCoupon(CouponListEntity coupon) {
		this.coupon = coupon;
	}
}
