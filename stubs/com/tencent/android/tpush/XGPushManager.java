// Stand-in for XG push, com.tencent.android.tpush.XGPushManager: registers nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context) {
	}
}
