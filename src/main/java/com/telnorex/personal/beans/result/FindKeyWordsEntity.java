/*
 * Pairs a result string with a keyWordsList of SearchKeywords, the same element type that
 * HotSearchEntity uses for its hotList.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class FindKeyWordsEntity {
	private String result;
	private List<SearchKeywords> keyWordsList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<SearchKeywords> getKeyWordsList() {
		return keyWordsList;
	}

	public void setKeyWordsList(List<SearchKeywords> keyWordsList) {
		this.keyWordsList = keyWordsList;
	}
}
