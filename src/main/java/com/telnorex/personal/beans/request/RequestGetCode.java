/*
 * Wraps the mobile number that a code is requested for.
 */
package com.telnorex.personal.beans.request;

public class RequestGetCode {
	private String mobile;
	public RequestGetCode(String mobile)
	{
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
}
