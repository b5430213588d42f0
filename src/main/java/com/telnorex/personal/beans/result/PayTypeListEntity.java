/*
 * Pairs a result string with a list of PayType items. The setter keeps the list reference as
 * given, and the list reads null until it is set.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class PayTypeListEntity {
	private String result;
	private List<PayType> payTypeList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<PayType> getPayTypeList() {
		return payTypeList;
	}

	public void setPayTypeList(List<PayType> payTypeList) {
		this.payTypeList = payTypeList;
	}
}
