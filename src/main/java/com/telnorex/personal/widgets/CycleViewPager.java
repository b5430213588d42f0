/*
 * The wrapper passed to super is the only listener ViewPager sees. The overridden
 * setOnPageChangeListener stores the caller's listener. The wrapper maps positions only for
 * onPageSelected; onPageScrolled passes raw positions. The jump off a copy is posted, so it runs
 * after the pager has finished its current change. show only starts at index 1, so the views must
 * already include both copies.
 */
package com.telnorex.personal.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.telnorex.personal.adapters.ViewPagerAdapter;

import java.util.List;

/**
 * A looping pager for pages given as [copy of last, 1st .. nth, copy of first]. It starts on the
 * 1st; when a copy has been reached it moves, without animation, to the page it copies. Its
 * OnPageChangeListener is told the real index (0 for the 1st) of each selected page.
 */
public class CycleViewPager extends ViewPager {

	private OnPageChangeListener listener;
	private int scrollState = SCROLL_STATE_IDLE;

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int last = getAdapter().getCount() - 1;
				if (listener != null) {
					// With 3 real pages the adapter has 5 and last is 4. Position 0, the copy of
					// the last page, reports 2; position 4 reports 0; position 2 reports 1. With
					// two or fewer pages the position passes through unchanged.
					listener.onPageSelected(last < 2 ? position : position == 0 ? last - 2 : position == last ? 0 : position - 1);
				}
				// While a drag or settle runs, the jump waits for the IDLE state below. A second
				// posted jump does nothing, because by then the current item is no longer a copy.
				if (scrollState == SCROLL_STATE_IDLE) {
					postWrap();
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position, offset, offsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (state == SCROLL_STATE_IDLE) {
					postWrap();
				}
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** Moves from a copy to its page once the pager is done with the current move. */
	private void postWrap() {
		post(new Runnable() {
			@Override
			public void run() {
				int last = getAdapter().getCount() - 1;
				if (last < 2) {
					return;
				}
				if (getCurrentItem() == 0) {
					// The copy of the last real page is at 0, and the real last page is at last -
					// 1.
					setCurrentItem(last - 1, false);
				} else if (getCurrentItem() == last) {
					setCurrentItem(1, false);
				}
			}
		});
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener l) {
		listener = l;
	}

	public void show(final List<View> views) {
		setAdapter(new ViewPagerAdapter(views));
		setCurrentItem(1, false);
	}
}
