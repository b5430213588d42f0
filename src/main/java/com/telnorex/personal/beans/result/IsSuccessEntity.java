/*
 * Holds one mutable result string behind a plain getter and setter.
 */
package com.telnorex.personal.beans.result;

public class IsSuccessEntity {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
