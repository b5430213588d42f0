/*
 * Requests one page of a user's balance records. pageNo is stored as given, with no bounds check.
 */
package com.telnorex.personal.beans.request;

public class RequestBalaceList {
	private String userCode;
	private int pageNo;
	public RequestBalaceList(String userCode, int pageNo)
	{
		this.userCode = userCode;
		this.pageNo = pageNo;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getPageNo() {
		return pageNo;
	}
}
