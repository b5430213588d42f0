/*
 * Holds at most one listener, and each setOnResizeListener call replaces it; a null listener stops
 * the reports.
 */
package com.telnorex.personal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports each change of its size to its listener; a screen's root shrinks
 * when the soft keyboard shows and grows back when it hides.
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener onResizeListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		onResizeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The super call runs first, so the layout's own size handling is done before the listener
		// is told.
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener != null) {
			// The first layout also reports, with oldw and oldh 0, so a listener comparing heights
			// should skip that case.
			onResizeListener.OnResize(w, h, oldw, oldh);
		}
	}
}
