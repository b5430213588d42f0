/*
 * Carries one page of BusinessListEntity entries in allResult, with a result string, the current
 * page and the page size.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class FindTakeOutProductEntity {
	private String result;
	/**
	 * This class names its page field currentPage rather than pageNo as the nearby list classes
	 * do; both ints default to 0.
	 */
	private int currentPage;
	private int pageSize;
	private List<BusinessListEntity> allResult;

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

	public List<BusinessListEntity> getAllResult() {
		return allResult;
	}

	public void setAllResult(List<BusinessListEntity> allResult) {
		this.allResult = allResult;
	}
}
