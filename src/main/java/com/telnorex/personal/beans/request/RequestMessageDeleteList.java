/*
 * Pairs a user code with ids. ids is one string, and this class neither splits nor joins it.
 */
package com.telnorex.personal.beans.request;

public class RequestMessageDeleteList {
	private String userCode;
	private String ids;
	public RequestMessageDeleteList(String userCode, String ids)
	{
		this.userCode = userCode;
		this.ids = ids;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getIds() {
		return ids;
	}
}
