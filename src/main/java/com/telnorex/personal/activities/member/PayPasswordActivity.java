/*
 * A menu with no data to load: the two rows open the change and forgot screens, and back only
 * finishes. Both screens open on top of this one, so leaving them comes back here.
 */
package com.telnorex.personal.activities.member;

import android.view.View;

import com.telnorex.personal.activities.BaseActivity;
import com.example.android_wanzun.R;

/**
 * 支付密码: change it, or set a new one when it is forgotten.
 */
public class PayPasswordActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return R.layout.activity_paypassword;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_change:
			startActivity(PayChangePasswordActivity.class);
			break;
		case R.id.rl_forget:
			startActivity(PayForgetPasswordActivity.class);
			break;
		}
	}
}
