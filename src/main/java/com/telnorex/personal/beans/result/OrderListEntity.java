/*
 * Carries one page of OrderEntity items in resultList, with a result string and an int page number
 * and size.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class OrderListEntity {
	private String result;
	/**
	 * pageNo and pageSize are ints that read 0 when never set, unlike the string paging fields of
	 * BalanceListEntity.
	 */
	private int pageNo;
	private int pageSize;
	private List<OrderEntity> resultList;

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

	public List<OrderEntity> getResultList() {
		return resultList;
	}

	public void setResultList(List<OrderEntity> resultList) {
		this.resultList = resultList;
	}
}
