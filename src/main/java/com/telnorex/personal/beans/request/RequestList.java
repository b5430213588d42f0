/*
 * Generic paged request holding a user code and an int pageNo, and it cannot be changed after
 * construction.
 */
package com.telnorex.personal.beans.request;

public class RequestList {
	private String userCode;
	private int pageNo;
	public RequestList(String userCode, int pageNo)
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
