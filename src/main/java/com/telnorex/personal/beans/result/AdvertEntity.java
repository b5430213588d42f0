/*
 * Pairs a result string with a list of AdverImg items, held by reference, so getImgList exposes
 * the stored list itself to mutation.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class AdvertEntity implements Serializable {
	private String result;
	private List<AdverImg> imgList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<AdverImg> getImgList() {
		return imgList;
	}

	public void setImgList(List<AdverImg> imgList) {
		this.imgList = imgList;
	}
}
