/*
 * Holds a user code and an int type, both fixed at construction.
 */
package com.telnorex.personal.beans.request;

/** Asks for the pay types: type 0 pays an order, 1 tops up the wallet. */
public class RequestPayType {
	private String userCode;
	/**
	 * Any int is accepted; only 0 and 1 are given a meaning in the class comment.
	 */
	private int type;
	public RequestPayType(String userCode, int type)
	{
		this.userCode = userCode;
		this.type = type;
	}
	public String getUserCode() {
		return userCode;
	}
	public int getType() {
		return type;
	}
}
