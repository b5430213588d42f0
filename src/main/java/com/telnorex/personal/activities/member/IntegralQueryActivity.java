/*
 * Shows the member's points history as a paged pull-to-refresh list, with a balance label.
 * queryIntegralList sends every request with identifier 0. onSuccess hands the reply to
 * onRequestIntegralQueryListSuccess, which replaces the adapter for page "0" and appends rows for
 * any later page. Page number and page size arrive as strings and are parsed to ints for the
 * paging checks. A failed request only stops the indicators and stamps the refresh time.
 */
package com.telnorex.personal.activities.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.IntegralQueryAdapter;
import com.telnorex.personal.beans.request.RequestIntegralQuery;
import com.telnorex.personal.beans.result.IntegralQueryListEntity;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntegralQueryActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private LinearLayout ll_integral;
	private ImageView iv_empty;
	private TextView tv_blance;
	private XListView xlv_integral;

	private IntegralQueryListEntity integralQueryListEntity;
	private IntegralQueryAdapter integralQueryAdapter;

	@Override
	protected int getContentView() {
		return R.layout.activity_integral_query;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first page is requested with the progress dialog. Refresh and load-more later ask
		// without it.
		queryIntegralList(0, true);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setData() {
		xlv_integral.setXListViewListener(this);
		// Loading more stays off until an accepted page shows that further pages remain.
		xlv_integral.setPullLoadEnable(false);
		xlv_integral.setAutoLoadEnable(false);
		xlv_integral.setPullRefreshEnable(true);
		tv_blance.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求成功调用此方法
	 */
	@Override
	public void onSuccess(String result, int indentify) {
		super.onSuccess(result, indentify);
		switch (indentify) {
		case 0:
			onRequestIntegralQueryListSuccess(result);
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
			// The stored reply is left unchanged, so the next load-more asks for the same page
			// again.
			xlv_integral.stopRefresh();
			xlv_integral.stopLoadMore();
			xlv_integral.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
					Locale.CHINA).format(new Date()));
			break;
		default:
			break;
		}
	}

	/**
	 * 积分列表
	 */
	private void onRequestIntegralQueryListSuccess(String result) {
		// Only an accepted reply is kept, as onLoadMore reads its page number.
		IntegralQueryListEntity reply = JSON.parseObject(result,
				IntegralQueryListEntity.class);

		if (reply.getResult().equals(application.SUCCESS_CODE)) {
			integralQueryListEntity = reply;

			// A null credit list and an empty one are handled the same way.
			if (integralQueryListEntity.getCredits() == null
					|| integralQueryListEntity.getCredits().size() == 0) {
				// A later page that comes back empty leaves the rows already shown.
				if (integralQueryListEntity.getPageNo().equals("0")) {
					iv_empty.setVisibility(View.VISIBLE);
					ll_integral.setVisibility(View.GONE);
				}
			} else {
				iv_empty.setVisibility(View.GONE);
				ll_integral.setVisibility(View.VISIBLE);

				// The balance comes from the member entity held by application, not from this
				// reply. It is updated only when the page has rows.
				tv_blance.setText(application.getMemberEntity().getCredits());
				// Page "0" replaces the adapter. A later page appends to the adapter created by an
				// earlier page "0".
				if (integralQueryListEntity.getPageNo().equals("0")) {
					integralQueryAdapter = new IntegralQueryAdapter(
							IntegralQueryActivity.this,
							integralQueryListEntity.getCredits());
					xlv_integral.setAdapter(integralQueryAdapter);
				} else {
					integralQueryAdapter.addAll(integralQueryListEntity
							.getCredits());
				}

				// Both values are parsed from strings, so a non-numeric value throws
				// NumberFormatException here. With pageNo "4" and pageSize "5", page 4 is treated
				// as the last page and loading is turned off.
				int pageNo = Integer.parseInt(integralQueryListEntity.getPageNo());
				int pageSize = Integer.parseInt(integralQueryListEntity.getPageSize());
				if (pageNo == pageSize - 1) {
					xlv_integral.setAutoLoadEnable(false);
					xlv_integral.setPullLoadEnable(false);
				} else {
					xlv_integral.setAutoLoadEnable(true);
					xlv_integral.setPullLoadEnable(true);
				}
				xlv_integral.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
						Locale.CHINA).format(new Date()));
			}
		} else {
			// Any result other than "111" shows this toast and leaves the list unchanged.
			Toast.makeText(IntegralQueryActivity.this, "积分列表为空！",
					Toast.LENGTH_SHORT).show();
		}
		// Both indicators are stopped, whatever the reply, as either gesture may have issued
		// the request.
		xlv_integral.stopRefresh();
		xlv_integral.stopLoadMore();
	}

	/**
	 * 下拉加载的时候回调
	 */
	@Override
	public void onRefresh() {
		queryIntegralList(0, false);
	}

	/**
	 * 上拉加载的时候回调
	 */
	@Override
	public void onLoadMore() {
		// Parses the page number of the last accepted reply and adds one. For example, a stored
		// "2" requests page 3.
		queryIntegralList(
				Integer.parseInt(integralQueryListEntity.getPageNo()) + 1,
				false);
	}

	/**
	 * 请求积分列表
	 */
	private void queryIntegralList(int pageNo, boolean showDialog) {
		RequestIntegralQuery request = new RequestIntegralQuery(
				application.getUserCode(), pageNo);
		// Identifier 0 routes the reply to onRequestIntegralQueryListSuccess, or a failure to case
		// 0 of onFailure.
		request("credits/queryCredits.json", request, 0, showDialog);
	}
}
