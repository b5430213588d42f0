/*
 * initPoints adds count new image views to layout, and updatePoints later redraws them, so both
 * need the same count and resources. initPoints does not clear the layout, so calling it twice
 * doubles the dots.
 */
package com.telnorex.personal.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The dots under a pager: one image per page, the current one drawn with selRes. */
public class PointUtil {
	public static void initPoints(Context context, int count, int selRes, int unselRes, LinearLayout layout) {
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins are raw pixels, five on each side.
			params.setMargins(5, 0, 5, 0);
			point.setLayoutParams(params);
			point.setImageResource(i == 0 ? selRes : unselRes);
			layout.addView(point);
		}
	}

	public static void updatePoints(int position, int count, int selRes, int unselRes, LinearLayout layout) {
		// The child-count bound stops a count larger than the dots from throwing. A position
		// outside 0..count-1 leaves every dot unselected.
		for (int i = 0; i < count && i < layout.getChildCount(); i++) {
			((ImageView) layout.getChildAt(i)).setImageResource(i == position ? selRes : unselRes);
		}
	}
}
