/*
 * Gives a ScrollView the same pull-to-refresh header and load-more footer as XListView, around one
 * content view. A ScrollView holds a single child, so the constructor inflates a wrapper layout
 * and plants the shared header and footer in its slots. It then adds that wrapper as the child;
 * setView swaps what sits in the content slot. Touches pass through XRefreshViews.touch as in
 * XListView. Scrolling to the bottom with auto load on calls loadMore, which startLoad limits to
 * one load at a time.
 */
package com.telnorex.personal.widgets.x;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.example.android_wanzun.R;

/**
 * A ScrollView showing the view given to setView between a pull-to-refresh header and a load-more
 * footer (vw_xscrollview_layout). A pull at the top past the header's height calls onRefresh; a
 * footer click, or with auto load reaching the bottom, calls onLoadMore.
 */
public class XScrollView extends ScrollView {

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}


	private final XRefreshViews refreshViews;
	private final ViewGroup content;
	private IXScrollViewListener listener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshViews = new XRefreshViews(context);
		// Inflated with attachToRoot false, so the addView below is the only place it is attached.
		View layout = LayoutInflater.from(context).inflate(R.layout.vw_xscrollview_layout, this, false);
		((ViewGroup) layout.findViewById(R.id.header_layout)).addView(refreshViews.header);
		((ViewGroup) layout.findViewById(R.id.footer_layout)).addView(refreshViews.footer);
		content = (ViewGroup) layout.findViewById(R.id.content_layout);
		addView(layout);
		refreshViews.footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
	}

	private void loadMore() {
		if (refreshViews.startLoad() && listener != null) {
			listener.onLoadMore();
		}
	}

	public void setView(View view) {
		// Clears the slot first, so repeated calls replace the content rather than stack it.
		content.removeAllViews();
		content.addView(view);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom is reached when the scroll offset plus the visible height covers the child:
		// with a 2000-pixel child and an 800-pixel view, t of 1200 loads. Each later scroll step
		// calls again, and startLoad refuses while loading.
		if (refreshViews.autoLoad && t + getHeight() >= getChildAt(0).getHeight()) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Here "at top" means a zero scroll offset, where the header slot is the first thing
		// shown.
		if (refreshViews.touch(ev, getScrollY() == 0) && listener != null) {
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshViews.setRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		refreshViews.setLoadEnable(enable);
	}

	public void setAutoLoadEnable(boolean enable) {
		refreshViews.autoLoad = enable;
	}

	/** Hides the footer and stops loading more, as for an empty list. */
	public void hideBottom() {
		// Same as setPullLoadEnable(false): the hint goes away and startLoad refuses every load.
		refreshViews.setLoadEnable(false);
	}

	public void stopRefresh() {
		refreshViews.stopRefresh();
	}

	public void stopLoadMore() {
		refreshViews.stopLoad();
	}

	public void setRefreshTime(String time) {
		refreshViews.setRefreshTime(time);
	}
}
