/*
 * Edits a receiver's name and mobile number passed in as extras. On save, an empty name, an empty
 * mobile or a badly formatted mobile each shows a message and stops; otherwise both trimmed values
 * go back to the caller under result code 222.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.example.android_wanzun.R;

/**
 * @category 修改收货人信息
 */
public class ModifyReceiverInfoActivity extends BaseActivity {

	private EditText et_name;
	private EditText et_mobile;

	private String name;
	private String mobile;

	@Override
	protected int getContentView() {
		return R.layout.activity_modify_receiver_info;
	}

	@Override
	protected void initData() {
		name = this.getIntent().getStringExtra("name");
		mobile = this.getIntent().getStringExtra("mobile");
	}

	@Override
	protected void setData() {
		et_name.setText(name);
		et_mobile.setText(mobile);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			name = et_name.getText().toString().trim();
			if (name.equals("")) {// 收货人为空
				Toast.makeText(this, "请输入联系人！", Toast.LENGTH_SHORT).show();
				return;
			}
			mobile = et_mobile.getText().toString().trim();
			if (mobile.equals("")) {// 手机号为空
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!FormatCheckUtils.checkMobileNumberValid(mobile)) {// 手机号格式错误
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}

			i = new Intent();
			i.putExtra("name", name);
			i.putExtra("mobile", mobile);
			setResult(222, i);
			finish();
			break;
		}
	}
}
