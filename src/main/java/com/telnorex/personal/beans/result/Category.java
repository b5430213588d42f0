/*
 * Models a top-level category with its code, its name and a list of SubCategory children, forming
 * a two-level tree that is filled through setters.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**一级分类
 */
public class Category implements Serializable {
	/**
	 * 一级分类code
	 */
	private String firstCateCode;

	/**
	 * 一级分类name
	 */
	private String cateName;

	/**
	 * Child categories are kept by reference and the getter returns the same list, so edits made
	 * through it change this category; the list is null until setSubCateList runs.
	 */
	private List<SubCategory> subCateList;

	/**
	 * 获取一级分类code
	 * @return
	 */
	public String getFirstCateCode() {
		return firstCateCode;
	}

	public void setFirstCateCode(String firstCateCode) {
		this.firstCateCode = firstCateCode;
	}

	/**
	 * 获取一级分类name
	 * @return
	 */
	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public List<SubCategory> getSubCateList() {
		return subCateList;
	}

	public void setSubCateList(List<SubCategory> subCateList) {
		this.subCateList = subCateList;
	}
}
