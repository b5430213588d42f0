/*
 * Shows the user's account balance above a paged list of spending records fetched with request
 * code 0. A reply for page 0 creates the adapter, and a reply for any later page adds its rows.
 * The reply gives the page number and page size as strings, which are parsed to decide whether
 * load-more stays on. Pull refresh reloads page 0, and load-more asks for the page after the last
 * accepted one. A failed request stops both list indicators.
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
import com.telnorex.personal.adapters.ConsumerInquiriesAdapter;
import com.telnorex.personal.beans.request.RequestBalaceList;
import com.telnorex.personal.beans.result.BalanceListEntity;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账户余额
 * 
 */
public class MyBalanceAcyivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView xlv_chek_mybalance;
	private ConsumerInquiriesAdapter consumerInquiriesAdapter;
	private TextView tv_balance;
	private ImageView iv_empty;
	private LinearLayout ll_balance;
	private BalanceListEntity balanceListEntity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Page 0 is requested when the screen is created, with the dialog shown.
		balaceList(0, true);
	}

	private void balaceList(int pageNo, boolean showDialog) {
		RequestBalaceList requestBalaceList = new RequestBalaceList(application.getUserCode(), pageNo);
		// Every page request uses code 0, which onSuccess sends to onRequestBalanceListSuccess.
		request("user/queryUserSpend.json", requestBalaceList, 0, showDialog);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_my_balance;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setData() {
		xlv_chek_mybalance.setXListViewListener(this);
		xlv_chek_mybalance.setPullLoadEnable(false);
		xlv_chek_mybalance.setAutoLoadEnable(false);
		// Refresh is on from the start, while load-more waits until a reply shows more pages.
		xlv_chek_mybalance.setPullRefreshEnable(true);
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
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			onRequestBalanceListSuccess(result);
			break;
		}
	}

	private void onRequestBalanceListSuccess(String result) {
		// Only an accepted reply is kept, as onLoadMore reads its page number.
		BalanceListEntity reply = JSON.parseObject(result, BalanceListEntity.class);
		if (reply.getResult().equals(application.SUCCESS_CODE)) {
			balanceListEntity = reply;
			if (balanceListEntity.getUserSpendList() != null && balanceListEntity.getUserSpendList().size() != 0) {
				iv_empty.setVisibility(View.GONE);
				ll_balance.setVisibility(View.VISIBLE);
				// The balance text is updated from every non-empty page, not only from the first.
				tv_balance.setText(balanceListEntity.getAccount());
				// Page numbers arrive as strings, so page 0 is detected by comparing the string
				// with "0".
				if (balanceListEntity.getPageNo().equals("0")) {
					consumerInquiriesAdapter = new ConsumerInquiriesAdapter(MyBalanceAcyivity.this, balanceListEntity.getUserSpendList());
					xlv_chek_mybalance.setAdapter(consumerInquiriesAdapter);
				} else {
					consumerInquiriesAdapter.addAll(balanceListEntity.getUserSpendList());
				}
				// Both values are parsed to compare them: page "4" with a page size of "5" is the
				// last page, so loading stops.
				int pageNo = Integer.parseInt(balanceListEntity.getPageNo());
				int pageSize = Integer.parseInt(balanceListEntity.getPageSize());
				if (pageNo == pageSize - 1) {
					// 没有更多数据了
					xlv_chek_mybalance.setAutoLoadEnable(false);
					xlv_chek_mybalance.setPullLoadEnable(false);
				} else {
					// 还有更多数据
					xlv_chek_mybalance.setAutoLoadEnable(true);
					xlv_chek_mybalance.setPullLoadEnable(true);
				}
				// Each non-empty page updates the refresh time shown by the list.
				xlv_chek_mybalance.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			} else if (balanceListEntity.getPageNo().equals("0")) {
				// Only an empty first page empties the screen; a later one leaves the rows shown.
				iv_empty.setVisibility(View.VISIBLE);
				ll_balance.setVisibility(View.GONE);
			}
		} else {
			// A reply without SUCCESS_CODE shows a toast and leaves the list and the stored reply
			// as they were.
			Toast.makeText(this, "余额列表为空！", Toast.LENGTH_SHORT).show();
		}
		// Both indicators are stopped, whatever the reply, as a refresh or a load-more may have
		// sent the request.
		xlv_chek_mybalance.stopRefresh();
		xlv_chek_mybalance.stopLoadMore();
	}

	@Override
	protected void onFailure(HttpException error, String msg, int code) {
		super.onFailure(error, msg, code);
		// Unlike in the message screen, every failure code stops both indicators here.
		xlv_chek_mybalance.stopRefresh();
		xlv_chek_mybalance.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// A refresh requests page 0 without the dialog, so the adapter is rebuilt from the reply.
		balaceList(0, false);
	}

	@Override
	public void onLoadMore() {
		// The next page is one more than the last accepted page number, parsed from its string.
		balaceList(Integer.parseInt(balanceListEntity.getPageNo()) + 1, false);
	}
}
