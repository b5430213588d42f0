/*
 * Asks for a user's coupons along with an int status. This class gives no meaning to the status
 * values and does not check them.
 */
package com.telnorex.personal.beans.request;

public class RequestCoupons {
	private String userCode;
	private int status;
	public RequestCoupons(String userCode, int status)
	{
		this.userCode = userCode;
		this.status = status;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getStatus() {
		return status;
	}
}
