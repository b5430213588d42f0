/*
 * Request for removing cart items for a user in one area, with all three values fixed at
 * construction.
 */
package com.telnorex.personal.beans.request;

public class DeleteShopcart {
	private String userCode;
	/**
	 * Carried as a single string even though several product codes may be meant. This class
	 * neither splits nor joins it.
	 */
	private String productCodes;
	private String areaCode;
	public DeleteShopcart(String userCode, String productCodes, String areaCode)
	{
		this.userCode = userCode;
		this.productCodes = productCodes;
		this.areaCode = areaCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getProductCodes() {
		return productCodes;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
