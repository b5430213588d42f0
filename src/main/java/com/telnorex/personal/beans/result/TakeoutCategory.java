/*
 * Pairs a result string with a list of Category items; the list is kept by reference and reads
 * null until setCateList is called.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class TakeoutCategory {
	private String result;
	private List<Category> cateList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Category> getCateList() {
		return cateList;
	}

	public void setCateList(List<Category> cateList) {
		this.cateList = cateList;
	}
}
