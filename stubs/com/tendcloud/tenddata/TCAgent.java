// Stand-in for TalkingData analytics, com.tendcloud.tenddata.TCAgent: records nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {
	public static boolean LOG_ON;

	public static void init(Context context) {
	}

	/**
	 * Ignored here; TalkingData's call switches crash reporting.
	 */
	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
