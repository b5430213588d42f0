/*
 * Serializable description of one payment option: display name, code, notice text, logo path and
 * an int default marker.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class PayType implements Serializable{
	private String name;
	private String payCode;
	private String notice;
	private String logoPath;
	/**
	 * Stored as an int, so it reads 0 until set. Nothing here limits it to 0 or 1, and several
	 * PayType objects may carry the same value.
	 */
	private int isDefault;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPayCode() {
		return payCode;
	}
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	
}
