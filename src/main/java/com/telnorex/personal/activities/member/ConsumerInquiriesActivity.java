/*
 * Shows a consumer inquiries screen built around an XListView, with pull-to-refresh and
 * pull-to-load-more both switched off in setData. The back button closes the screen. The refresh,
 * load-more and network success callbacks have empty bodies, so no data reaches the list through
 * them.
 */
package com.telnorex.personal.activities.member;

import android.view.View;

import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.result.Login;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

public class ConsumerInquiriesActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView xlv_consumer_inquiries;

	@Override
	protected int getContentView() {
		return R.layout.activity_consumer_inquiries;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setData() {
		// This activity is registered as the list's listener before both pull gestures are
		// disabled.
		xlv_consumer_inquiries.setXListViewListener(this);
		xlv_consumer_inquiries.setPullLoadEnable(false);
		xlv_consumer_inquiries.setPullRefreshEnable(false);
		List<Login> list = new ArrayList<Login>();
		list.add(new Login());
		list.add(new Login());
		list.add(new Login());
		list.add(new Login());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Overrides the base success callback without calling super.
	 */
	@Override
	public void onSuccess(String result, int code) {

	}
}
