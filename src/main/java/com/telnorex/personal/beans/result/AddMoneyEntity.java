/*
 * Holds a result string and a recharge code, and each getter and setter pair stores and returns
 * its value unchanged.
 */
package com.telnorex.personal.beans.result;

public class AddMoneyEntity {
	private String result;
	private String rechargeCode;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRechargeCode() {
		return rechargeCode;
	}

	public void setRechargeCode(String rechargeCode) {
		this.rechargeCode = rechargeCode;
	}
}
