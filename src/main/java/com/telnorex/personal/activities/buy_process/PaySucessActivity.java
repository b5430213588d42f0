/*
 * Shows the paid order's number and price from the intent at once and sends them, with the pay
 * type, to the server. When the answer's result is success it sets the title and may reveal the
 * share panel with its code and text. The share button sends the answer's sendMessage as plain
 * text through the system chooser, but only while NetUtils reports a connection.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestPaySuccess;
import com.telnorex.personal.beans.result.PaySuccessEntity;
import com.telnorex.personal.utils.NetUtils;
import com.example.android_wanzun.R;

/**
 * 支付成功: reports the paid order (extras orderCode, sumPrice, payType) to the server, whose answer
 * gives the message and, when it has one, a discount code to share.
 */
public class PaySucessActivity extends BaseActivity {

	private TextView title, tv_order_num, tv_order_price, tv_des, tv_code;
	private LinearLayout ll_share;
	private PaySuccessEntity paySuccessEntity;

	@Override
	protected int getContentView() {
		return R.layout.activity_paysucess;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		RequestPaySuccess request = new RequestPaySuccess(application.getUserCode(), intent.getStringExtra("orderCode"),
				intent.getStringExtra("sumPrice"), intent.getStringExtra("payType"));
		request("pay/paySuccess.json", request, 0, true);
	}

	@Override
	protected void setData() {
		setText(tv_order_num, getIntent().getStringExtra("orderCode"));
		setText(tv_order_price, "￥" + getIntent().getStringExtra("sumPrice"));
		// Hidden until an answer carries a discount code, so nothing can be shared before
		// onSuccess runs.
		ll_share.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			if (NetUtils.isConnected(this)) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The text comes from the answer kept by onSuccess, not from anything on the
				// screen.
				shareIntent.putExtra(Intent.EXTRA_TEXT, paySuccessEntity.getSendMessage());
				startActivity(Intent.createChooser(shareIntent, "请选择您的分享方式"));
			} else {
				Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		// Kept in a field even when the result is not success, for the share button to read.
		paySuccessEntity = JSON.parseObject(result, PaySuccessEntity.class);
		if (paySuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			setText(title, paySuccessEntity.getHeadMessage());
			// Only an answer with a discount code offers sharing.
			if (paySuccessEntity.getDiscounCode() != null && !paySuccessEntity.getDiscounCode().equals("")) {
				setText(tv_code, paySuccessEntity.getDiscounCode());
				setText(tv_des, paySuccessEntity.getShowMessage());
				ll_share.setVisibility(View.VISIBLE);
			}
		}
	}
}
