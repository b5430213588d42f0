/*
 * Carries one page of BalanceEntity items in userSpendList, together with a result string, an
 * account value and the paging values.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class BalanceListEntity {
	private String result;
	private String account;
	/**
	 * Page number and size are strings here, unlike the int paging fields of several other list
	 * classes, so callers must parse them before any arithmetic.
	 */
	private String pageNo;
	private String pageSize;
	private List<BalanceEntity> userSpendList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List<BalanceEntity> getUserSpendList() {
		return userSpendList;
	}

	public void setUserSpendList(List<BalanceEntity> userSpendList) {
		this.userSpendList = userSpendList;
	}
}
