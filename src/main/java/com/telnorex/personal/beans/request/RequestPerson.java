/*
 * Wraps a user code for a request about that person.
 */
package com.telnorex.personal.beans.request;

public class RequestPerson {
	private String userCode;
	public RequestPerson(String userCode)
	{
		this.userCode = userCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
