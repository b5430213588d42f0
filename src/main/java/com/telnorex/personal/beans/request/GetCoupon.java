/*
 * Names a coupon and the user claiming it. Both codes are set once by the constructor and read
 * back through getters.
 */
package com.telnorex.personal.beans.request;

public class GetCoupon {
	private String userCode;
	private String couponCode;
	public GetCoupon(String userCode, String couponCode)
	{
		this.userCode = userCode;
		this.couponCode = couponCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCouponCode() {
		return couponCode;
	}
}
