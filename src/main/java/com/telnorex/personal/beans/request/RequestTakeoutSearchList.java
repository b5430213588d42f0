/*
 * Searches a shop by searchKey, one page at a time. It carries no location and no user code.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutSearchList {
	private String shopCode;
	private String searchKey;
	private int page;
	public RequestTakeoutSearchList(String shopCode, String searchKey, int page)
	{
		this.shopCode = shopCode;
		this.searchKey = searchKey;
		this.page = page;
	}
	public String getShopCode() {
		return shopCode;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public int getPage() {
		return page;
	}
}
