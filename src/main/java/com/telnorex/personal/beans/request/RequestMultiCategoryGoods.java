/*
 * Requests one page of goods in a city under a first and a second category.
 */
package com.telnorex.personal.beans.request;

public class RequestMultiCategoryGoods {
	private String cityCode;
	private String firstCategory;
	private String secondCategory;
	private int pageNo;
	/**
	 * cityCode, firstCategory and secondCategory are three strings in a row, so swapping the two
	 * categories compiles silently and sends the wrong pair.
	 */
	public RequestMultiCategoryGoods(String cityCode, String firstCategory, String secondCategory, int pageNo)
	{
		this.cityCode = cityCode;
		this.firstCategory = firstCategory;
		this.secondCategory = secondCategory;
		this.pageNo = pageNo;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getFirstCategory() {
		return firstCategory;
	}
	public String getSecondCategory() {
		return secondCategory;
	}
	public int getPageNo() {
		return pageNo;
	}
}
