/*
 * Carries one page of CreditsEntity records in credits, together with a result string and the page
 * number and size.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class IntegralQueryListEntity {
	private String result;
	/**
	 * The paging values are strings here, so they read as null rather than 0 when absent and must
	 * be parsed before use.
	 */
	private String pageNo;
	private String pageSize;
	private List<CreditsEntity> credits;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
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

	public List<CreditsEntity> getCredits() {
		return credits;
	}

	public void setCredits(List<CreditsEntity> credits) {
		this.credits = credits;
	}
}
