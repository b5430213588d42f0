/*
 * Lets a signed-in member change their password. Three text fields (old, new, confirm) each have a
 * watcher that shows or hides that field's clear button and enables the save button only while all
 * three fields hold text. Pressing save checks the new password's length and that it matches the
 * confirmation, encrypts the old and new values with StringEncrypt, and posts them with the
 * member's user code, phone number and stored city code under request code 0. onSuccess handles
 * code 0 by closing the screen when the server reports success. A location request started from
 * initData fills the city field through the AMap callback.
 */
package com.telnorex.personal.activities.member;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestChangePassworld;
import com.telnorex.personal.beans.result.ChangePassworldEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

/**
 * 修改密码
 */
public class ChagePasswordActivity extends BaseActivity implements
		AMapLocationListener {

	private Button btn_saves;
	private EditText et_new_pwd;
	private EditText et_pwd_confirm;
	private String city;
	private ChangePassworldEntity changePassworldEntity;
	private EditText et_oldpassword;
	private ImageButton btn_clear_oldpassword;
	private ImageButton btn_new_pwd_clear;
	private ImageButton btn_pwd_confirm;

	@Override
	protected int getContentView() {
		return R.layout.activity_chage_password;
	}

	@Override
	protected void initData() {
		init();
	}

	@Override
	protected void setData() {
		// All three watchers run the same save-button check, so the state always reflects the
		// field edited most recently.
		et_oldpassword.addTextChangedListener(oldpwdTextWatcher);
		et_new_pwd.addTextChangedListener(newpwdTextWatcher);
		et_pwd_confirm.addTextChangedListener(pwdconfirmTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_oldpassword:
			et_oldpassword.setText("");
			break;
		case R.id.btn_new_pwd_clear:
			et_new_pwd.setText("");
			break;
		case R.id.btn_pwd_confirm:
			et_pwd_confirm.setText("");
			break;
		case R.id.btn_saves:
			save();
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	private void save() {
		// 原密码
		String oldpass = et_oldpassword.getText().toString();
		// The old password is encrypted exactly as typed; only the new password gets a length
		// check.
		String oldpassword = StringEncrypt.encrypt(oldpass, null);
		// 新密码
		String newpass = et_new_pwd.getText().toString();
		// Lengths 6 to 20 inclusive are accepted: 5 characters is rejected, 6 and 20 pass, and 21
		// is rejected. The length is taken before any trimming, so spaces count.
		if (newpass.length() < 6 || newpass.length() > 20) {
			Toast.makeText(ChagePasswordActivity.this,
					"密码请输入6-20位字符！", Toast.LENGTH_SHORT).show();
		} else {
			String newpassword = StringEncrypt.encrypt(newpass, null);

			// 确定密码
			String pwdconfirm = et_pwd_confirm.getText().toString();
			pwdconfirm = pwdconfirm.trim();
			pwdconfirm = StringEncrypt.encrypt(pwdconfirm, null);
			// Only the confirmation was trimmed. Both values are compared after encryption, which
			// relies on StringEncrypt.encrypt returning the same output for equal input.
			if (!newpassword.equals(pwdconfirm)) {
				Toast.makeText(ChagePasswordActivity.this,
						"您输入的密码不一致！", Toast.LENGTH_SHORT).show();
			} else {
				// city stays null until the AMap callback has delivered a fix; this default keeps
				// it non-null from here on.
				if (city == null) {
					city = "";
				}
				String usercode = application.getMemberEntity().getUserCode();
				String phoneNum = application.getMemberEntity().getPhoneNum();
				// Falls back to "" when no city code is stored under KEY_CITY_CODE. The cast
				// assumes any stored value is a String.
				String cityCode = (String) SharedPreferencesUtils.get(
						ChagePasswordActivity.this,
						TelnoRexApplication.KEY_CITY_CODE, "");
				RequestChangePassworld request = new RequestChangePassworld(
						phoneNum, usercode, cityCode, oldpassword, newpassword);
				// Request code 0 ties this call to the case 0 branch in onSuccess.
				request("mobile/updatePwd.json", request, 0, true);
			}
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			changePassworldEntity = JSON.parseObject(result,
					ChangePassworldEntity.class);
			// Any result other than SUCCESS_CODE leaves the screen open, and this method shows no
			// message for it.
			if (changePassworldEntity.getResult().equals(application.SUCCESS_CODE)) {
				Toast.makeText(ChagePasswordActivity.this, "密码修改成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}

	@Override
	protected void onFailure(HttpException exception, String message, int code) {
		super.onFailure(exception, message, code);
	}

	private void init() {
		// The request names the "lbs" provider and this activity as listener, so fixes arrive in
		// onLocationChanged(AMapLocation). GPS is switched off through setGpsEnable(false).
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15,
				this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * The four android.location callbacks must be implemented for the listener interface. Only the
	 * AMap callback below supplies data used here.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	
	/**
	 * Each fix overwrites city, so save reads the most recent one.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		//地址城市
		city = amapLocation.getCity();
		
	}
	/**
	 * Old-password watcher. Its clear button is visible only while this field has text.
	 */
	TextWatcher oldpwdTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// 控制清除按钮的隐藏和显示
			if (et_oldpassword.getText().toString().equals("")) {
				btn_clear_oldpassword.setVisibility(View.INVISIBLE);
			} else {
				btn_clear_oldpassword.setVisibility(View.VISIBLE);
			}
			// 控制保存按钮的点击状态
			if (!et_new_pwd.getText().toString().equals("")
					&& !et_oldpassword.getText().toString()
							.equals("")
					&& !et_new_pwd.getText().toString().equals("")
					&& !et_pwd_confirm.getText().toString()
							.equals("")) {
				// Save is enabled, with white text, only when the old, new and confirm fields are
				// all non-empty. Otherwise it is disabled and drawn in half_white.
				btn_saves.setTextColor(getResources().getColor(
						R.color.white));
				btn_saves.setEnabled(true);
			} else {
				btn_saves.setTextColor(getResources().getColor(
						R.color.half_white));
				btn_saves.setEnabled(false);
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
	// 新密码输入框
	TextWatcher newpwdTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 控制清除按钮的隐藏和显示
			if (et_new_pwd.getText().toString().equals("")) {
				btn_new_pwd_clear.setVisibility(View.INVISIBLE);
			} else {
				btn_new_pwd_clear.setVisibility(View.VISIBLE);
			}
			// 控制保存按钮的点击状态
			if (!et_new_pwd.getText().toString().equals("")
					&& !et_oldpassword.getText().toString()
							.equals("")
					&& !et_new_pwd.getText().toString().equals("")
					&& !et_pwd_confirm.getText().toString()
							.equals("")) {
				btn_saves.setTextColor(getResources().getColor(
						R.color.white));
				btn_saves.setEnabled(true);
			} else {
				btn_saves.setTextColor(getResources().getColor(
						R.color.half_white));
				btn_saves.setEnabled(false);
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
	// 确认密码输入框
	TextWatcher pwdconfirmTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 控制清除按钮的隐藏和显示
			if (et_pwd_confirm.getText().toString().equals("")) {
				btn_pwd_confirm.setVisibility(View.INVISIBLE);
			} else {
				btn_pwd_confirm.setVisibility(View.VISIBLE);
			}
			// 控制保存按钮的点击状态
			if (!et_new_pwd.getText().toString().equals("")
					&& !et_oldpassword.getText().toString()
							.equals("")
					&& !et_new_pwd.getText().toString().equals("")
					&& !et_pwd_confirm.getText().toString()
							.equals("")) {
				btn_saves.setTextColor(getResources().getColor(
						R.color.white));
				btn_saves.setEnabled(true);
			} else {
				btn_saves.setTextColor(getResources().getColor(
						R.color.half_white));
				btn_saves.setEnabled(false);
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
}
