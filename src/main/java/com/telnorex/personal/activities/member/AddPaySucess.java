/*
 * Shows the topped-up amount from the intent straight away and reports the recharge code, amount
 * and type to the server. Only an answer whose result is success sets the title to the success
 * text; otherwise the title stays as the layout has it.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestPaySuccess;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.example.android_wanzun.R;

/**
 * 充值成功: reports the paid top-up (extras rechargeCode, sumPrice, rechargeType) to the server and
 * shows the amount.
 */
public class AddPaySucess extends BaseActivity {

	private TextView title, tv_money;

	@Override
	protected int getContentView() {
		return R.layout.activity_addpay_sucess;
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		RequestPaySuccess request = new RequestPaySuccess(application.getUserCode(), intent.getStringExtra("rechargeCode"),
				intent.getStringExtra("sumPrice"), intent.getStringExtra("rechargeType"));
		// Request code 0 is the only one this screen sends, so onSuccess does not switch on it.
		request("account/rechargeSuccess.json", request, 0, true);
	}

	@Override
	protected void setData() {
		setText(tv_money, "￥" + getIntent().getStringExtra("sumPrice"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		if (JSON.parseObject(result, IsSuccessEntity.class).getResult().equals(application.SUCCESS_CODE)) {
			setText(title, "充值成功");
		}
	}
}
