/*
 * Serializable pair of a category label and its second-level category code, set and read through
 * plain accessors with no checks.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class SubCategory implements Serializable {
	private String category;
	private String secCateCode;
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSecCateCode() {
		return secCateCode;
	}
	public void setSecCateCode(String secCateCode) {
		this.secCateCode = secCateCode;
	}
	
}
