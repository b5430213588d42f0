/*
 * Lets the current user change the payment password by giving a verification code, the old
 * password and a new one. Three text watchers keep the confirm button enabled only while all three
 * fields have text. The code button starts a 60-second countdown and asks for a code. The confirm
 * button checks lengths, encrypts both passwords and posts them. Requests are tagged 0 (password
 * update) or 1 (code request), and onSuccess switches on that tag to parse the reply. initData
 * must build the countdown before any click on the code button, since onClick starts it.
 */
package com.telnorex.personal.activities.member;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestPayChangePwd;
import com.telnorex.personal.beans.request.RequestUserCode;
import com.telnorex.personal.beans.result.FindPassWordEntity;
import com.telnorex.personal.beans.result.GetCodeEntity;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;

/**
 * 修改支付密码
 */
public class PayChangePasswordActivity extends BaseActivity {

	/**
	 * Code button; TimeCount locks it and shows the seconds left while the countdown runs.
	 */
	private Button btn_get_code;
	private EditText et_oldpwd;
	private EditText et_pwd_confirm;
	private ImageButton btn_old_pwd_clear;
	private ImageButton btn_pwd_confirm;
	private EditText et_code;
	private Button makesure_register;
	/**
	 * Parsed reply of the password update (tag 0); onSuccess reads it to decide whether to close
	 * the screen.
	 */
	private FindPassWordEntity findPassWordEntity;
	/**
	 * Parsed reply of the code request (tag 1).
	 */
	private GetCodeEntity getCodeEntity;
	/**
	 * Countdown that throttles code requests; created in initData so it exists before onClick can
	 * start it.
	 */
	private TimeCount time;

	@Override
	protected int getContentView() {
		return R.layout.activity_paychangepassword;
	}

	@Override
	protected void initData() {
		// 60000 ms in total with 1000 ms ticks keeps the code button locked for 60 seconds after
		// each request.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void setData() {

		// Each of the three watchers recomputes the confirm button's state, so an edit in any
		// field re-evaluates it.
		et_oldpwd.addTextChangedListener(oldpwdTextWatcher);

		et_pwd_confirm.addTextChangedListener(pwdconfirmTextWatcher);

		et_code.addTextChangedListener(codeWatcher);

		makesure_register.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_old_pwd_clear:
			et_oldpwd.setText("");
			break;
		case R.id.btn_pwd_confirm:
			et_pwd_confirm.setText("");
			break;
		case R.id.btn_get_code:
			// The countdown starts before the request is issued, so the button locks at once.
			time.start();
			String userCode = application.getUserCode();
			RequestUserCode requestUserCode = new RequestUserCode(userCode);
			// Tag 1 sends the reply to the GetCodeEntity branch of onSuccess.
			request("account/updatePwdVerCode.json", requestUserCode, 1, true);
			break;
		case R.id.makesure_register:
			makesure();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: a non-empty code, then the old password's length, then the new password's
	 * length. The first failure shows a toast and nothing is sent. Both passwords must be 6 to 20
	 * characters, so "12345" (5) fails and "123456" passes. Only the new password is trimmed
	 * before its check, so spaces in the old password count toward its length.
	 */
	private void makesure() {

		String code = et_code.getText().toString();
		if (code.equals("")) {
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			String oldpass = et_oldpwd.getText().toString();
			if (oldpass.length() >= 6 && oldpass.length() <= 20) {

				// The old password is encrypted exactly as typed, without trimming.
				String oldpassword = StringEncrypt.encrypt(oldpass, null);
				String newpassword = et_pwd_confirm.getText().toString().trim();
				if (newpassword.length() >= 6 && newpassword.length() <= 20) {
					newpassword = StringEncrypt.encrypt(newpassword, null);
					RequestPayChangePwd requestPayChangePwd = new RequestPayChangePwd(
							application.getUserCode(), code, oldpassword,
							newpassword);
					// Tag 0 sends the reply to the FindPassWordEntity branch of onSuccess.
					request("account/updatePwd.json", requestPayChangePwd, 0,
							true);

				} else {
					Toast.makeText(this, "请输入6-20位字符！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "请输入6-20位字符！", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	protected void onSuccess(String result, int code) {
		// Base handling runs first, then the tag chooses which entity to parse.
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			findPassWordEntity = JSON.parseObject(result,
					FindPassWordEntity.class);
			// Only a result equal to SUCCESS_CODE shows the toast and closes the screen; any other
			// result leaves the form as it is.
			if (findPassWordEntity.getResult().equals(application.SUCCESS_CODE)) {
				Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case 1:
			getCodeEntity = JSON.parseObject(result, GetCodeEntity.class);
			break;
		}
	}

	/**
	 * Shows the old-password clear button only while that field has text. It enables the confirm
	 * button with white text only when the old password, new password and code are all non-empty;
	 * otherwise it disables the button with half-white text.
	 */
	TextWatcher oldpwdTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (et_oldpwd.getText().toString().equals("")) {
				btn_old_pwd_clear.setVisibility(View.INVISIBLE);
			} else {
				btn_old_pwd_clear.setVisibility(View.VISIBLE);
			}

			if (et_oldpwd.getText().toString().equals("")
					|| et_pwd_confirm.getText().toString().equals("")
					|| et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(
						R.color.half_white));
				makesure_register.setEnabled(false);
			} else {
				makesure_register.setTextColor(getResources().getColor(
						R.color.white));
				makesure_register.setEnabled(true);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Same rule as oldpwdTextWatcher, but it toggles the new-password clear button.
	 */
	TextWatcher pwdconfirmTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (et_pwd_confirm.getText().toString().equals("")) {
				btn_pwd_confirm.setVisibility(View.INVISIBLE);
			} else {
				btn_pwd_confirm.setVisibility(View.VISIBLE);
			}

			if (et_oldpwd.getText().toString().equals("")
					|| et_pwd_confirm.getText().toString().equals("")
					|| et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(
						R.color.half_white));
				makesure_register.setEnabled(false);
			} else {
				makesure_register.setTextColor(getResources().getColor(
						R.color.white));
				makesure_register.setEnabled(true);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Only updates the confirm button, since the code field has no clear button.
	 */
	TextWatcher codeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (et_oldpwd.getText().toString().equals("")
					|| et_pwd_confirm.getText().toString().equals("")
					|| et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(
						R.color.half_white));
				makesure_register.setEnabled(false);
			} else {
				makesure_register.setTextColor(getResources().getColor(
						R.color.white));
				makesure_register.setEnabled(true);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Counts down on the code button. Each tick locks the button and shows the whole seconds left;
	 * integer division turns 42300 ms into 42. On finish it unlocks the button and shows the retry
	 * label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取");
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

}
