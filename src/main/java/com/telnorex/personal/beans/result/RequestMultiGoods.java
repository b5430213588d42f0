/*
 * Pairs a second-level category code with a page number.
 */
package com.telnorex.personal.beans.result;

public class RequestMultiGoods {
	private String secondCateCode;
	private int currentPage;
	/**
	 * Declaring this constructor removes the default no-arg one, so instances must get both values
	 * up front. currentPage is not range-checked, so 0 or negative pages are accepted.
	 */
	public RequestMultiGoods(String secondCateCode,int currentPage)
	{
		this.secondCateCode=secondCateCode;
		this.currentPage=currentPage;
	}
	public String getSecondCateCode() {
		return secondCateCode;
	}
	public void setSecondCateCode(String secondCateCode) {
		this.secondCateCode = secondCateCode;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
}
