/*
 * A serializable recommended product: code, name, image and sell price as text, plus an int count.
 * It holds the same kinds of values as Product under other field names, proCode and sellPrise.
 * Code that copies between the two must therefore map each field by hand.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class RecommendEntity implements Serializable {
	private String proCode;
	private String proName;
	private String proImg;
	private String sellPrise;
	private int count;

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProImg() {
		return proImg;
	}

	public void setProImg(String proImg) {
		this.proImg = proImg;
	}

	public String getSellPrise() {
		return sellPrise;
	}

	public void setSellPrise(String sellPrise) {
		this.sellPrise = sellPrise;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
