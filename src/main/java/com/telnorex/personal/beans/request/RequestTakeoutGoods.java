/*
 * Requests one page of goods for a shop and a category code. The values are set once and read back
 * through getters.
 */
package com.telnorex.personal.beans.request;

public class RequestTakeoutGoods {
	private String shopCode;
	private String cateCode;
	private int page;
	public RequestTakeoutGoods(String shopCode, String cateCode, int page)
	{
		this.shopCode = shopCode;
		this.cateCode = cateCode;
		this.page = page;
	}
	public String getShopCode() {
		return shopCode;
	}
	public String getCateCode() {
		return cateCode;
	}
	public int getPage() {
		return page;
	}
}
