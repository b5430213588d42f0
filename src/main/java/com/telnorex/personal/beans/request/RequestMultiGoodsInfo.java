/*
 * Asks for a product's details for a user. productCode comes before userCode in the constructor,
 * the reverse of most requests here.
 */
package com.telnorex.personal.beans.request;

public class RequestMultiGoodsInfo {
	private String productCode;
	private String userCode;
	public RequestMultiGoodsInfo(String productCode, String userCode)
	{
		this.productCode = productCode;
		this.userCode = userCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getUserCode() {
		return userCode;
	}
}
