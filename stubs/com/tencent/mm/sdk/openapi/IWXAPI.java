// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: a pay service that answers unpaid (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {
	private static final String TYPE = "wxapi_resp_type", CODE = "wxapi_resp_errcode";

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	/** Answers at once by starting <package>.wxapi.WXPayEntryActivity with the response: cancelled (-2) unless a test set it to answer paid. */
	public boolean sendReq(BaseReq req) {
		String pkg = context.getPackageName();
		Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(TYPE, req.getType())
				.putExtra(CODE, WXAPIFactory.answerPaid ? 0 : -2);
		context.startActivity(intent);
		// Returns true for any request and never checks its fields, whereas the SDK's sendReq
		// returns false when the request fails its argument check.
		return true;
	}

	/** Hands the response that the intent carries, if any, to handler.onResp. */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent != null && intent.hasExtra(TYPE)) {
			handler.onResp(new BaseResp(intent.getIntExtra(TYPE, 0), intent.getIntExtra(CODE, -1)));
		}
	}
}
