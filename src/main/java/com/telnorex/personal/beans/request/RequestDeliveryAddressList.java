/*
 * Requests one page of delivery addresses for a district, using a keyword string and an area code.
 * pageNo is an int, the rest are strings, and all are fixed at construction.
 */
package com.telnorex.personal.beans.request;

public class RequestDeliveryAddressList {
	private String districtCode;
	private int pageNo;
	private String keyWord;
	private String areaCode;
	/**
	 * keyWord and areaCode are adjacent string parameters, so passing them in the wrong order
	 * still compiles.
	 */
	public RequestDeliveryAddressList(String districtCode, int pageNo, String keyWord, String areaCode)
	{
		this.districtCode = districtCode;
		this.pageNo = pageNo;
		this.keyWord = keyWord;
		this.areaCode = areaCode;
	}
	public String getDistrictCode() {
		return districtCode;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
