/*
 * Shows the user's feedback entries as a paged pull-to-refresh list and opens a separate screen
 * for writing a new entry. Every list request goes through requestFeedbackList with identifier 0,
 * so the replies come back to case 0 of onSuccess or onFailure. An accepted reply for page 0
 * builds a fresh adapter, and a later page appends to that adapter. The reply kept in
 * feedbackListEntity supplies the page number that onLoadMore continues from. Coming back from the
 * new-entry screen with result 100 reloads page 0.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.FeedbackListAdapter;
import com.telnorex.personal.beans.request.RequestList;
import com.telnorex.personal.beans.result.FeedbackListEntity;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 意见反馈界面
 */
public class FeedbackAndCommentsActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView xlv_feedback;

	private ImageView iv_empty;

	private LinearLayout ll_all;

	/**
	 * 意见反馈列表
	 */
	private FeedbackListEntity feedbackListEntity;

	/**
	 * 意见反馈列表适配器
	 */
	private FeedbackListAdapter feedbackListAdapter;

	@Override
	protected int getContentView() {
		return R.layout.activity_feedback_and_comments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The first page is requested with the progress dialog. Pull-to-refresh and load-more
		// later send their requests without it.
		super.onCreate(savedInstanceState);
		// 初始化数据
		requestFeedbackList(0, true);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * 设置数据，绑定监听
	 */
	@Override
	protected void setData() {

		// 设置背景图片
		ll_all.setBackgroundResource(R.drawable.huawen);

		xlv_feedback.setXListViewListener(this);
		// Only pull-to-refresh starts enabled. onSuccess switches loading more on once an accepted
		// page shows that further pages remain.
		xlv_feedback.setPullRefreshEnable(true);
		xlv_feedback.setPullLoadEnable(false);
		xlv_feedback.setAutoLoadEnable(false);
	}

	/**
	 * 绑定点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			Intent intent = new Intent(FeedbackAndCommentsActivity.this,
					NewSuggestionActivity.class);
			// Request code 100 is the one onActivityResult checks before it reloads the list.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求成功时调用
	 */
	@Override
	public void onSuccess(String result, int indentify) {
		super.onSuccess(result, indentify);
		switch (indentify) {
		case 0:
			// 解析意见反馈列表
			FeedbackListEntity reply = JSON.parseObject(result,
					FeedbackListEntity.class);
			// Only a result of "111" updates the screen and the page onLoadMore follows. Any other
			// value leaves the list and the empty image as they were; either way the refresh or
			// load below ends.
			if (reply.getResult()
					.equals(application.SUCCESS_CODE)) {
				feedbackListEntity = reply;

				// A null list and an empty list are handled the same way.
				if (feedbackListEntity.getFeedbackList() == null
						|| feedbackListEntity.getFeedbackList().size() == 0) {
					// A later page that comes back empty leaves the rows already shown.
					if (feedbackListEntity.getPageNo() == 0) {
						iv_empty.setVisibility(View.VISIBLE);
						xlv_feedback.setVisibility(View.GONE);
					}
				} else {
					iv_empty.setVisibility(View.GONE);
					xlv_feedback.setVisibility(View.VISIBLE);

					// Page 0 replaces the adapter and drops any earlier rows. A later page appends
					// to the adapter, which a page 0 reply must already have created.
					if (feedbackListEntity.getPageNo() == 0) {
						feedbackListAdapter = new FeedbackListAdapter(
								FeedbackAndCommentsActivity.this,
								feedbackListEntity.getFeedbackList());
						xlv_feedback.setAdapter(feedbackListAdapter);
					} else {
						feedbackListAdapter.addAll(feedbackListEntity
								.getFeedbackList());
					}

					int pageNo = feedbackListEntity.getPageNo();
					int pageSize = feedbackListEntity.getPageSize();
					// pageSize is treated as the page count. With pageSize 3, pages 0 and 1 turn
					// loading on, and page 2 turns it off.
					if (pageNo == pageSize - 1) {
						xlv_feedback.setAutoLoadEnable(false);
						xlv_feedback.setPullLoadEnable(false);
					} else {
						xlv_feedback.setAutoLoadEnable(true);
						xlv_feedback.setPullLoadEnable(true);
					}
					// The refresh label is stamped with the device's month, day, hour and minute.
					xlv_feedback.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", 
							Locale.CHINA).format(new Date()));
				}
			}
			xlv_feedback.stopRefresh();
			xlv_feedback.stopLoadMore();
			break;
		default:
			break;
		}

	}

	/**
	 * 请求失败
	 */
	@Override
	protected void onFailure(HttpException e, String msg, int indentify) {
		super.onFailure(e, msg, indentify);
		switch (indentify) {
		case 0:
			// The list and the stored reply stay as they were, so the next load-more asks for the
			// same next page again.
			xlv_feedback.stopRefresh();
			xlv_feedback.stopLoadMore();
			xlv_feedback.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
					Locale.CHINA).format(new Date()));
			break;
		default:
			break;
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		requestFeedbackList(0, false);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more is enabled only in onSuccess, after feedbackListEntity has been assigned, so
		// the stored reply exists when this runs.
		requestFeedbackList(feedbackListEntity.getPageNo() + 1, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 coming back with result 100 reloads page 0. Any other result leaves the
		// list untouched.
		if (requestCode == 100 && resultCode == 100) {
			requestFeedbackList(0, true);
		}
	}

	/**
	 * 请求意见反馈列表
	 */
	private void requestFeedbackList(int pageNo, boolean showDialog) {
		// The request carries the user code and the page number. Identifier 0 routes the reply to
		// case 0 of the callbacks.
		RequestList requestFeedbackList = new RequestList(
				application.getUserCode(), pageNo);
		request("mobile/queryFeedBack.json", requestFeedbackList, 0, showDialog);
	}
}
