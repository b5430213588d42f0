/*
 * Requests one page of a user's favorites of an int type. Here the page field is named
 * currentPage, not pageNo or page as in the other requests.
 */
package com.telnorex.personal.beans.request;

public class RequestFavoritesList {
	private String userCode;
	private int type;
	private int currentPage;
	public RequestFavoritesList(String userCode, int type, int currentPage)
	{
		this.userCode = userCode;
		this.type = type;
		this.currentPage = currentPage;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getType() {
		return type;
	}
	public int getCurrentPage() {
		return currentPage;
	}
}
