/*
 * Only the Context constructor exists, so this view is created in code and cannot be inflated from
 * XML.
 */
package com.telnorex.personal.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view whose picture fills its width; unless its height is fixed, the height follows
 * the picture's proportions.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
		// FIT_XY stretches the picture to the measured box, and the ratio kept in onMeasure stops
		// it from distorting.
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A 200 by 100 picture in a 600-pixel width gets height 600 * 100 / 200 = 300; integer
		// division rounds down.
		setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
	}
}
