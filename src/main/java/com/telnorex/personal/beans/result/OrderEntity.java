/*
 * Serializable order summary holding its code, a list of OrderTypeListEntity items and a boolean
 * flag.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable{
	private String orderCode;
	/**
	 * The accessors isCuidan and setCuidan follow the boolean bean pattern, so bean tools see this
	 * property as cuidan. The explicit false matches Java's default.
	 */
	private boolean isCuidan=false;
	private List<OrderTypeListEntity> typeList;

	public boolean isCuidan() {
		return isCuidan;
	}

	public void setCuidan(boolean isCuidan) {
		this.isCuidan = isCuidan;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public List<OrderTypeListEntity> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<OrderTypeListEntity> typeList) {
		this.typeList = typeList;
	}
}
