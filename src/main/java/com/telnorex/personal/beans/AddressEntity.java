/*
 * A mutable address record with consignee name, phone, area, address text, a default flag and two
 * position strings, all read and written through plain getters and setters. It implements
 * Serializable, so standard Java serialization can write it, and AddDeleteDefaultAddressEntity
 * nests it.
 */
package com.telnorex.personal.beans;

import java.io.Serializable;

public class AddressEntity implements Serializable {
	private String area;
	private String consigneeAddress;
	private String consigneeName;
	/**
	 * Stored as an int rather than a boolean; this class does not define which values mark the
	 * default.
	 */
	private int isDefault;
	private String mobilePhone;
	/**
	 * The position is kept as two strings that this class never parses. The underscore names carry
	 * through to getPos_x and getPos_y.
	 */
	private String pos_x;
	private String pos_y;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPos_x() {
		return pos_x;
	}

	public void setPos_x(String pos_x) {
		this.pos_x = pos_x;
	}

	public String getPos_y() {
		return pos_y;
	}

	public void setPos_y(String pos_y) {
		this.pos_y = pos_y;
	}
}
