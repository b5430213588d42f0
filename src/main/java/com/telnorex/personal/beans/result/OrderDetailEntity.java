/*
 * Pairs a result string with a single OrderDetails object in resultJson, stored and returned as
 * the same reference.
 */
package com.telnorex.personal.beans.result;

public class OrderDetailEntity {
	private String result;
	private OrderDetails resultJson;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public OrderDetails getResultJson() {
		return resultJson;
	}

	public void setResultJson(OrderDetails resultJson) {
		this.resultJson = resultJson;
	}
}
