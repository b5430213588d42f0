/*
 * Removes the footer that the XListView constructor added. The scroll listener stays, so with auto
 * load on, reaching the last row still calls onLoadMore, while setPullLoadEnable has no visible
 * footer left to change.
 */
package com.telnorex.personal.widgets.x;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An XListView with no footer row: more is loaded only by auto load, when the last row comes
 * into view. Its listener type is the inherited IXListViewListener.
 */
public class XListViewWithoutBottom extends XListView {

	public XListViewWithoutBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeFooterView(refreshViews.footer);
	}
}
