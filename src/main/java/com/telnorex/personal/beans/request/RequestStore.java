/*
 * Carries user, shop and product codes plus an int type. All four are stored whatever the type is,
 * and the type is not checked.
 */
package com.telnorex.personal.beans.request;

public class RequestStore {
	private String userCode;
	private String shopCode;
	private String productCode;
	private int type;
	public RequestStore(String userCode, String shopCode, String productCode, int type)
	{
		this.userCode = userCode;
		this.shopCode = shopCode;
		this.productCode = productCode;
		this.type = type;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getShopCode() {
		return shopCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public int getType() {
		return type;
	}
}
