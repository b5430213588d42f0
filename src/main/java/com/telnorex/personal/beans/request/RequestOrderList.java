/*
 * Requests one page of a user's orders together with a status. Here status is a String, whereas
 * RequestCoupons uses an int.
 */
package com.telnorex.personal.beans.request;

public class RequestOrderList {
	private String userCode;
	private int pageNo;
	private String status;
	public RequestOrderList(String userCode, int pageNo, String status)
	{
		this.userCode = userCode;
		this.pageNo = pageNo;
		this.status = status;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getStatus() {
		return status;
	}
}
