/*
 * Pairs a result string with categoryArear, a list of CategoryAreaEntity items stored and returned
 * as the same instance.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class MoreCategoryEntity {
	private String result;
	private List<CategoryAreaEntity> categoryArear;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<CategoryAreaEntity> getCategoryArear() {
		return categoryArear;
	}

	public void setCategoryArear(List<CategoryAreaEntity> categoryArear) {
		this.categoryArear = categoryArear;
	}
}
