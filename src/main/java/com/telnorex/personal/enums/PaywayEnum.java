/*
 * Names the five payment choices an order can be made with.
 */
package com.telnorex.personal.enums;

public enum PaywayEnum {
	ALIPAY, WECHAT, UNIONPAY, OFFLINE, // 货到付款
	WALLET
	// 店巴钱包
}
