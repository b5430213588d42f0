/*
 * Wraps one user code, fixed at construction because no setter exists.
 */
package com.telnorex.personal.beans.request;

public class RequestUserCode {
	private String userCode;
	public RequestUserCode(String userCode)
	{
		this.userCode = userCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
