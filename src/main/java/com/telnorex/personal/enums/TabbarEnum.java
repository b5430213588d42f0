/*
 * Names the five tabs a tab bar can show.
 */
package com.telnorex.personal.enums;

public enum TabbarEnum {
	HOME, // 店巴
	SEARCH, // 搜索
	MEMBER, // 我的
	SHOPCART, // 购物车
	ORDER
}
