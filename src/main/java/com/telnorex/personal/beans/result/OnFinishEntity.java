/*
 * Serializable record of a finished order: its code, total price and creation date as strings,
 * plus the list of OrderTypeListEntity items it contains.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing members makes earlier serialized copies unreadable.
 */
public class OnFinishEntity implements Serializable{
	private String orderCode;
	private String sumPrice;
	private String createDate;
	private List<OrderTypeListEntity> typeList;
	
	public List<OrderTypeListEntity> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<OrderTypeListEntity> typeList) {
		this.typeList = typeList;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
