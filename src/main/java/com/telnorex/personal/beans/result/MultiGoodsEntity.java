/*
 * Carries one page of MultipleProductEntity items in multipleProductList, with a result string and
 * int currentPage and pageSize.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class MultiGoodsEntity {
	private String result;
	/**
	 * Like FindTakeOutProductEntity, this class uses currentPage rather than pageNo, and both
	 * paging ints default to 0.
	 */
	private int currentPage;
	private int pageSize;
	/**
	 * The list getter returns the stored list itself, not a copy.
	 */
	private List<MultipleProductEntity> multipleProductList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<MultipleProductEntity> getMultipleProductList() {
		return multipleProductList;
	}

	public void setMultipleProductList(List<MultipleProductEntity> multipleProductList) {
		this.multipleProductList = multipleProductList;
	}
}
