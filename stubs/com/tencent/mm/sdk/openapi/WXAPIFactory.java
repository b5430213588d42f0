// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	static boolean answerPaid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context);
	}

	/** For tests only: makes pay requests answer paid (errCode 0) instead of cancelled. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}
}
