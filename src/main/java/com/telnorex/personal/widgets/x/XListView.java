/*
 * Turns a ListView into a pull-to-refresh, load-more list by wiring the shared XRefreshViews
 * header and footer into it. Touch events go first to XRefreshViews.touch, which returns true once
 * per completed pull; that result triggers onRefresh. Footer clicks and scrolling to the end both
 * go through loadMore, where startLoad lets only one load run until stopLoadMore. The listener is
 * optional: without one the header and footer still change state, but nothing is called.
 */
package com.telnorex.personal.widgets.x;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh header (row 0, so item positions start at 1) and a load-more
 * footer. A pull past the header's height calls onRefresh; a footer click, or with auto load on
 * the last row coming into view, calls onLoadMore. stopRefresh/stopLoadMore end those states.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	protected final XRefreshViews refreshViews;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshViews = new XRefreshViews(context);
		// Both views are added in the constructor, before any adapter, with the header in front,
		// which is why callers offset item positions by one.
		addHeaderView(refreshViews.header);
		addFooterView(refreshViews.footer);
		refreshViews.footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total counts the header and footer rows too, so the check holds once the footer
				// row is in view; startLoad refuses the repeats that each further scroll event
				// makes while a load runs.
				if (refreshViews.autoLoad && total > 0 && first + visible >= total) {
					loadMore();
				}
			}
		});
	}

	private void loadMore() {
		if (refreshViews.startLoad() && listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header only grows while position 0 is the first visible row; the event still reaches
		// ListView below, so the list scrolls as usual.
		if (refreshViews.touch(ev, getFirstVisiblePosition() == 0) && listener != null) {
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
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
