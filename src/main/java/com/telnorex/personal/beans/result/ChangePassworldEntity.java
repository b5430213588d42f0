/*
 * Holds only a result string, stored and returned without change.
 */
package com.telnorex.personal.beans.result;

public class ChangePassworldEntity {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
