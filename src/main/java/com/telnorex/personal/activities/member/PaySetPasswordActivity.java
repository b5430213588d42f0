/*
 * Lets the user set a payment password by typing it twice and adding a verification code that is
 * sent on request. Three text watchers enable the confirm button only while all three fields hold
 * text, and show each clear button only while its field is non-empty. Asking for a code starts a
 * 60-second countdown on the code button and posts the user code with request id 1. Confirming
 * checks the input, then posts the user code, the verification code and the encrypted password
 * with request id 0. onSuccess tells the two replies apart by that id.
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
import com.telnorex.personal.beans.request.RequestPayFindpwd;
import com.telnorex.personal.beans.request.RequestUserCode;
import com.telnorex.personal.beans.result.FindPassWordEntity;
import com.telnorex.personal.beans.result.GetCodeEntity;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;

public class PaySetPasswordActivity extends BaseActivity {
	private EditText et_new_pwd, et_pwd_confirm, et_code;
	private ImageButton btn_new_pwd_clear, btn_pwd_confirm;
	@Override
	protected int getContentView() {
		return R.layout.activity_setpaypassword;
	}

	private Button makesure_register;
    private Button btn_get_code;
	@Override
	protected void initData() {
		// The timer runs 60000 ms and ticks every 1000 ms, so the code button counts down about
		// sixty seconds before it can be pressed again.
		time = new TimeCount(60000, 1000);
	}
	
	private GetCodeEntity getCodeEntity;
	private FindPassWordEntity findPassWordEntity;
	@Override
	protected void setData() {
		et_new_pwd.addTextChangedListener(newpwdTextWatcher);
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
		case R.id.btn_new_pwd_clear:
			et_new_pwd.setText("");
			break;
		case R.id.btn_pwd_confirm:
			et_pwd_confirm.setText("");
			break;
		case R.id.btn_get_code:
			// The countdown starts before the request is sent, so the button is locked while the
			// request is in flight; id 1 routes the reply to the second case in onSuccess.
			time.start();
			String userCode = application.getUserCode();
			RequestUserCode request = new RequestUserCode(userCode);
			request("account/settingPwdVerCode.json", request, 1, true);			
			break;
		case R.id.makesure_register:
			makesure();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The checks run in this order: empty code, then new-password length, then match. The first
	 * failure shows a toast and nothing is sent.
	 */
	private void makesure() {
		String code = et_code.getText().toString();
		if(code.equals(""))
			Toast.makeText(PaySetPasswordActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
		else {
			String password = et_new_pwd.getText().toString();
			// The length is checked on the typed text before encryption: 5 or 21 characters fail,
			// and 6 through 20 pass.
			if (password.length() >= 6 && password.length() <= 20) {
				password = StringEncrypt.encrypt(password, null);
				// Only the confirmation is trimmed. Both entries go through the same encrypt call,
				// and the encrypted strings are compared.
				String makesurepass = et_pwd_confirm.getText().toString().trim();
				makesurepass = StringEncrypt.encrypt(makesurepass, null);
				if (password.equals(makesurepass)) {
					// The encrypted password is sent, not the typed text; id 0 routes the reply to
					// the first case in onSuccess.
					RequestPayFindpwd request = new RequestPayFindpwd(application.getUserCode(), code, password);
					request("account/settingPwd.json", request, 0, true);
				} else {
					Toast.makeText(PaySetPasswordActivity.this, "您输入的密码不一致！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PaySetPasswordActivity.this, "请输入6-20位字符！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);	
		switch (code) {
		case 0:
			findPassWordEntity = JSON.parseObject(result, FindPassWordEntity.class);
			// Any result other than the success code leaves the screen open with no message.
			if (findPassWordEntity.getResult().equals(application.SUCCESS_CODE)) {
				Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case 1:
			// The verification-code reply is parsed and stored; no toast or screen change follows.
			getCodeEntity = JSON.parseObject(result, GetCodeEntity.class);			
			break;
		default:
			break;
		}
	}
	
	TextWatcher newpwdTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (et_new_pwd.getText().toString().equals("")) {
				btn_new_pwd_clear.setVisibility(View.INVISIBLE);
			} else {
				btn_new_pwd_clear.setVisibility(View.VISIBLE);
			}
			// The other two watchers repeat this three-field test, because a change in any field
			// can complete or break the set.
			if (!et_new_pwd.getText().toString().equals("") && !et_pwd_confirm.getText().toString().equals("") && !et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(R.color.white));
				makesure_register.setEnabled(true);
			} else {
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));
				makesure_register.setEnabled(false);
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
	
	TextWatcher pwdconfirmTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (et_pwd_confirm.getText().toString().equals("")) {
				btn_pwd_confirm.setVisibility(View.INVISIBLE);
			} else {
				btn_pwd_confirm.setVisibility(View.VISIBLE);
			}
			if (!et_new_pwd.getText().toString().equals("") && !et_pwd_confirm.getText().toString().equals("") && !et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(R.color.white));
				makesure_register.setEnabled(true);
			} else {
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));
				makesure_register.setEnabled(false);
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
	
	TextWatcher codeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!et_new_pwd.getText().toString().equals("") && !et_pwd_confirm.getText().toString().equals("") && !et_code.getText().toString().equals("")) {
				makesure_register.setTextColor(getResources().getColor(R.color.white));
				makesure_register.setEnabled(true);
			} else {
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));
				makesure_register.setEnabled(false);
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
	
	// 验证码绑定计时器
    private TimeCount time;
    /**
     * Drives the code button: each tick disables it and shows the whole seconds left, and
     * finishing re-enables it with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
        	btn_get_code.setText("重新获取");
        	btn_get_code.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){ //计时过程显示
        	btn_get_code.setClickable(false);
        	// Integer division drops the remainder, so 45300 ms left shows 45.
        	btn_get_code.setText(millisUntilFinished /1000 + "秒后重新获取");
        }
    }
}
