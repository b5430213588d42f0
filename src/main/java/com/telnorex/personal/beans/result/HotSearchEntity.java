/*
 * Pairs a result string with hotList, a list of SearchKeywords kept by reference and returned as
 * the same instance.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class HotSearchEntity {
	private String result;
	private List<SearchKeywords> hotList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<SearchKeywords> getHotList() {
		return hotList;
	}

	public void setHotList(List<SearchKeywords> hotList) {
		this.hotList = hotList;
	}
}
