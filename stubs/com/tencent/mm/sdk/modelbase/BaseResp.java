// Stand-in for the old WeChat SDK's response class, com.tencent.mm.sdk.modelbase.BaseResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 success, -1 failure, -2 cancelled by the user. */
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
