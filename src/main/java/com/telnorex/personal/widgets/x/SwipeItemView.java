/*
 * Lets a list row be dragged sideways to uncover a delete area on its right, by scrolling the
 * row's own content rather than moving child views. The owner forwards touch events to
 * onRequireTouchEvent. That method tracks the last touch point and clamps the scroll between 0 and
 * the holder's width. On release it animates fully open or closed through the Scroller, which
 * computeScroll steps on frame by frame. shrink and shrinkNoAnim close the row from outside.
 */
package com.telnorex.personal.widgets.x;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.example.android_wanzun.R;

/**
 * A list row (slide_view_merge) whose content, set by setContentView, slides left under a drag to
 * show the delete area (R.id.holder) to its right. The row's owner forwards its touch events to
 * onRequireTouchEvent; at the end of a drag the row opens or shrinks, whichever is nearer, and
 * tells its OnSlideListener.
 */
public class SwipeItemView extends LinearLayout {

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	/** Status given to onSlide: the delete area is hidden / shown. */
	private static final int STATUS_OFF = 0;
	private static final int STATUS_ON = 2;

	private final ViewGroup viewContent;
	private final View holder;
	private final Scroller scroller;
	private OnSlideListener onSlideListener;
	/**
	 * Position of the previous event, stored after every event including ACTION_DOWN, so each
	 * ACTION_MOVE measures only the step since the last one.
	 */
	private float lastX;
	private float lastY;

	public SwipeItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.slide_view_merge, this);
		viewContent = (ViewGroup) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		scroller = new Scroller(context);
	}

	public void setContentView(View view) {
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener l) {
		onSlideListener = l;
	}

	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running open or close where it stands, so the new drag continues from the
			// current offset instead of fighting the animation.
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a mostly horizontal step slides the row; a vertical step leaves it alone,
			// though lastX and lastY still move on below.
			if (Math.abs(x - lastX) > Math.abs(y - lastY)) {
				// Dragging left (x falling) raises scrollX, which moves the content left: from
				// scrollX 30, a 40-pixel step left gives 70.
				int scrollX = (int) (getScrollX() + lastX - x);
				// Clamped to 0..holder width, so the content never slides right of its place nor
				// past the delete area; with a 120-pixel holder, 150 becomes 120.
				scrollTo(Math.max(0, Math.min(scrollX, holder.getWidth())), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A row still at 0 was only tapped or dragged vertically; it neither animates nor
			// tells the listener.
			if (getScrollX() > 0) {
				// Opens past half the holder's width: with 120 pixels, 70 opens fully to 120 and
				// 50 closes to 0.
				boolean on = getScrollX() > holder.getWidth() / 2;
				smoothScrollTo(on ? holder.getWidth() : 0);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, on ? STATUS_ON : STATUS_OFF);
				}
			}
			break;
		}
		lastX = x;
		lastY = y;
	}

	/** Slides the delete area out of sight. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void shrinkNoAnim() {
		// Aborting first keeps a running animation from scrolling the row away from 0 again on the
		// next frame.
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	private void smoothScrollTo(int destX) {
		// Lasts 3 ms per pixel of travel, so closing from 120 takes 360 ms; invalidate starts the
		// drawing that calls computeScroll.
		scroller.startScroll(getScrollX(), 0, destX - getScrollX(), 0, Math.abs(destX - getScrollX()) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the Scroller is moving; postInvalidate asks for the next frame
		// until computeScrollOffset reports the end.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
