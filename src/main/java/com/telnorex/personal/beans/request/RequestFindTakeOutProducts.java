/*
 * Searches takeout products by keyword and a string type within a city, one page at a time. pageNo
 * is an int, the rest are strings, and nothing is trimmed or checked here.
 */
package com.telnorex.personal.beans.request;

public class RequestFindTakeOutProducts {
	private String keyWord;
	private String type;
	private int pageNo;
	private String cityCode;
	public RequestFindTakeOutProducts(String keyWord, String type, int pageNo, String cityCode)
	{
		this.keyWord = keyWord;
		this.type = type;
		this.pageNo = pageNo;
		this.cityCode = cityCode;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getType() {
		return type;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getCityCode() {
		return cityCode;
	}
}
