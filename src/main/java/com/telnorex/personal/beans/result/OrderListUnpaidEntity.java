/*
 * Carries one page of UppainEntity items in resultList, with a result string and an int page
 * number and size.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class OrderListUnpaidEntity {
	private String result;
	private int pageNo;
	private int pageSize;
	/**
	 * resultList is stored by reference, so the setter keeps the caller's list rather than a copy.
	 */
	private List<UppainEntity> resultList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<UppainEntity> getResultList() {
		return resultList;
	}

	public void setResultList(List<UppainEntity> resultList) {
		this.resultList = resultList;
	}
}
