/*
 * Holds the state that XListView and XScrollView both drive. The header grows with a downward
 * drag, becomes a refresh when released past fullHeight, and stays open until stopRefresh. The
 * footer switches between idle and loading through startLoad and stopLoad. The owners pass their
 * touch events to touch and read and set autoLoad directly. refreshing and loading keep a second
 * refresh or load from starting while one runs.
 */
package com.telnorex.personal.widgets.x;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android_wanzun.R;

/**
 * The pull-to-refresh header (vw_header) and the load-more footer (vw_footer) with their states,
 * shared by XListView and XScrollView. A pull past the header's full height starts a refresh.
 */
class XRefreshViews {

	/**
	 * A drag moves the header by 1/1.8 of its distance: a 90-pixel drag grows it by 50 pixels.
	 */
	private static final float PULL_RATIO = 1.8f;

	final View header;
	final View footer;
	private final View headerContent;
	private final View headerProgress;
	private final View footerProgress;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerHint;
	/**
	 * The header's height as set in its layout; it is the threshold for starting a refresh and the
	 * height held during one.
	 */
	private final int fullHeight;
	boolean refreshEnable = true;
	boolean loadEnable = true;
	boolean autoLoad;
	private boolean refreshing;
	private boolean loading;
	private float lastY;

	XRefreshViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.vw_header, null);
		footer = inflater.inflate(R.layout.vw_footer, null);
		headerContent = header.findViewById(R.id.header_content);
		headerProgress = header.findViewById(R.id.header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.header_hint_text);
		headerTime = (TextView) header.findViewById(R.id.header_hint_time);
		footerProgress = footer.findViewById(R.id.footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.footer_hint_text);
		// Must run before setHeight(0), which overwrites the same layout parameter.
		fullHeight = headerContent.getLayoutParams().height;
		setHeight(0);
		stopLoad();
	}

	/**
	 * Reads the layout parameter rather than the measured height, so it reflects a setHeight at
	 * once, before the next layout pass.
	 */
	int visibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights become 0, so dragging back up past the closed header just keeps it
		// closed.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	/** Follows a downward pull of dy pixels. */
	void pull(float dy) {
		if (refreshEnable && !refreshing) {
			setHeight((int) (visibleHeight() + dy));
			headerHint.setText(visibleHeight() > fullHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	/** Follows a drag: pulls the header while the view is at its top; true when the release starts a refresh. */
	boolean touch(MotionEvent ev, boolean atTop) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A closed header opens only on a downward step; once it is open, upward steps shrink
			// it again.
			if (atTop && (visibleHeight() > 0 || dy > 0)) {
				pull(dy / PULL_RATIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release is judged even when the view is no longer at its top, so an open header
			// never stays half pulled.
			return release();
		}
		return false;
	}

	boolean release() {
		// Pulled past fullHeight: the header snaps back to fullHeight and shows progress, and
		// returning true is the one signal the owner turns into onRefresh.
		if (!refreshing && visibleHeight() > fullHeight) {
			refreshing = true;
			headerHint.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
			setHeight(fullHeight);
			return true;
		}
		// A short pull closes the header; during a refresh it is left at fullHeight, since pull no
		// longer changes it.
		if (!refreshing) {
			setHeight(0);
		}
		return false;
	}

	void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		headerProgress.setVisibility(View.GONE);
		setHeight(0);
	}

	void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/** True when a load may start now; the footer then shows it is loading. */
	boolean startLoad() {
		if (!loadEnable || loading) {
			return false;
		}
		loading = true;
		footerHint.setText("正在加载...");
		footerProgress.setVisibility(View.VISIBLE);
		return true;
	}

	void stopLoad() {
		loading = false;
		footerHint.setText("查看更多");
		footerProgress.setVisibility(View.GONE);
	}

	/** Shows or hides the footer's content; a new setting ends any load. */
	void setLoadEnable(boolean enable) {
		loadEnable = enable;
		// Any load in progress is ended, so a later enable starts from the idle footer; the footer
		// view itself stays in place, and only its hint is shown or hidden.
		stopLoad();
		int visibility = enable ? View.VISIBLE : View.GONE;
		footerHint.setVisibility(visibility);
		footerProgress.setVisibility(View.GONE);
	}

	void setRefreshEnable(boolean enable) {
		refreshEnable = enable;
		// Disabling also ends a refresh under way and closes the header; enabling changes nothing
		// else.
		if (!enable) {
			stopRefresh();
		}
	}
}
