// Stand-in for the old WeChat SDK's request base class, com.tencent.mm.sdk.modelbase.BaseReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The command type; the response to this request carries the same. */
	public abstract int getType();
}
