/*
 * Requests one page of a user's integral records. It has the same two fields as RequestList and
 * RequestBalaceList.
 */
package com.telnorex.personal.beans.request;

public class RequestIntegralQuery {
	private String userCode;
	private int pageNo;
	public RequestIntegralQuery(String userCode, int pageNo)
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
