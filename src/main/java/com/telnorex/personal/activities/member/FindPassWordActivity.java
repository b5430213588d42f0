/*
 * Resets a forgotten password. The user enters a mobile number, asks for a verification code,
 * types the code and the new password twice, and submits. A location fix fills city, which is sent
 * with the reset request, or an empty string if no fix has arrived yet. The four text watchers
 * show the clear buttons and keep the submit button enabled only while all four fields hold text.
 * Code requests use identifier 1 and reset requests use identifier 0. Only a successful reset
 * closes the screen, and a 60-second countdown relabels the get-code button after each tap.
 */
package com.telnorex.personal.activities.member;

import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestFindPassrord;
import com.telnorex.personal.beans.request.RequestGetCode;
import com.telnorex.personal.beans.result.FindPassWordEntity;
import com.telnorex.personal.beans.result.GetCodeEntity;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;

public class FindPassWordActivity extends BaseActivity implements AMapLocationListener {

	private EditText et_mobile;
	private EditText et_code;
	private EditText et_new_pwd;
	private ImageButton btn_new_pwd_clear;
	private EditText et_pwd_confirm;
	private ImageButton btn_pwd_confirm;
	private ImageButton btn_clear_mobile;
	private Button btn_get_code;
	private Button makesure_register;
	/**
	 * Stays null until onLocationChanged(AMapLocation) reports a city.
	 */
	private String city;
	/**
	 * Restarted on every get-code tap. While it runs, the button can't be clicked.
	 */
	private TimeCount time;
	FindPassWordEntity findpwEntity;
	GetCodeEntity getcodeentity;
	
	
	@Override
	protected int getContentView() {
		return R.layout.activity_findpass_word;
	}
	
	@Override
	protected void initData() {
		// Runs 60 seconds in total and ticks once a second.
		time = new TimeCount(60000, 1000);
		init();
	}

	/**
	 * 定位
	 */
	private void init() {
		// The location is used only to fill city for the reset request. GPS is switched off for
		// this proxy.
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}
	
	@Override
	protected void setData() {
		et_new_pwd.addTextChangedListener(newpwdTextWatcher);
		et_pwd_confirm.addTextChangedListener(pwdconfirmTextWatcher);
		et_mobile.addTextChangedListener(usernameWatcher);
		et_code.addTextChangedListener(codeWatcher);
		makesure_register.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		// Starts disabled. usernameWatcher enables it once the number passes the mobile format
		// check.
		btn_get_code.setEnabled(false);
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
		case R.id.btn_clear_mobile:
			et_mobile.setText("");
			break;
		case R.id.btn_get_code:
			// The countdown starts before the number is checked, so it also runs when the toast
			// below rejects the number.
			time.start();
			String mobile = et_mobile.getText().toString();
			if(!FormatCheckUtils.checkMobileNumberValid(mobile)){
				Toast.makeText(this,"请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}else{
				
				RequestGetCode request = new RequestGetCode(mobile);
				// The reply to identifier 1 is parsed into getcodeentity in onSuccess.
				request("mobile/forgetPwdVerCode.json", request, 1, true);
			}
			break;
		case R.id.makesure_register:
			makesure();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Checks run in order: a valid mobile number, a non-empty code, a new password of 6 to 20
	 * characters, then matching encrypted passwords. Only the first failing check shows a toast,
	 * and a request is sent only when every check passes.
	 */
	private void makesure() {
		String mobile = et_mobile.getText().toString();
		if(!FormatCheckUtils.checkMobileNumberValid(mobile)){
			Toast.makeText(this,"请输入正确的手机号！", Toast.LENGTH_SHORT).show();
		}else{
			String code = et_code.getText().toString();
			if(code.equals("")){
				Toast.makeText(this,"验证码不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				String pass=et_new_pwd.getText().toString();
				// The length limits are inclusive, so 6 and 20 characters pass and 5 fails. The
				// confirmation is trimmed before it is encrypted, but the new password is not.
				if(pass.length()>=6&&pass.length()<=20){
					String password = StringEncrypt.encrypt(pass,null);
					String makesurepass = et_pwd_confirm.getText().toString().trim();
					makesurepass = StringEncrypt.encrypt(makesurepass,null);
					if(!password.equals(makesurepass)){
						Toast.makeText(this,"您输入的密码不一致！", Toast.LENGTH_SHORT).show();
					}else{
						// With no location fix yet, the request carries an empty city instead of
						// null.
						if(city == null)
							city = "";
						RequestFindPassrord request = new RequestFindPassrord(mobile,city,code,password);
						// The reply comes back to case 0 of onSuccess.
						request("mobile/forgetPwd.json", request,0, true);
					}
				}else{
					Toast.makeText(this,"请输入6-20位字符！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onSuccess(String result, int indentify) {
		super.onSuccess(result, indentify);
		switch (indentify) {
		// For identifier 0 only the success result reports success and closes the screen.
		case 0:
			findpwEntity = JSON.parseObject(result, FindPassWordEntity.class);
			if (findpwEntity.getResult().equals(application.SUCCESS_CODE)) {
				Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case 1:
			getcodeentity = JSON.parseObject(result, GetCodeEntity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * These platform location callbacks are left empty. Only the AMapLocation overload below sets
	 * city.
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Each new fix overwrites the city stored earlier.
		city = amapLocation.getCity();
	}

	TextWatcher newpwdTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(et_new_pwd.getText().toString().equals("")){
				btn_new_pwd_clear.setVisibility(View.INVISIBLE);
			}else{
				btn_new_pwd_clear.setVisibility(View.VISIBLE);
			}
			// The same four-field check appears in every watcher, so a change in any field
			// re-evaluates the submit button. Submit stays disabled while any field is empty.
			if(!(et_new_pwd.getText().toString().equals(""))&&!(et_mobile.getText().toString().equals(""))&&!(et_pwd_confirm.getText().toString().equals(""))&&!(et_code.getText().toString().equals(""))){   
				makesure_register.setTextColor(getResources().getColor(R.color.white));
				makesure_register.setEnabled(true);
			} else {   
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));  
				makesure_register.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	TextWatcher pwdconfirmTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(et_pwd_confirm.getText().toString().equals("")){
				btn_pwd_confirm.setVisibility(View.INVISIBLE);
			}else{
				btn_pwd_confirm.setVisibility(View.VISIBLE);
			}
			if(!(et_new_pwd.getText().toString().equals(""))&&!(et_mobile.getText().toString().equals(""))&&!(et_pwd_confirm.getText().toString().equals(""))&&!(et_code.getText().toString().equals(""))){   
				makesure_register.setTextColor(getResources().getColor(R.color.white));  
				makesure_register.setEnabled(true);
			} else {   
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));  
				makesure_register.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	TextWatcher usernameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			String info = et_mobile.getText().toString().trim();
			if (info.equals(""))
				btn_clear_mobile.setVisibility(View.INVISIBLE);
			else
				btn_clear_mobile.setVisibility(View.VISIBLE);
			// A valid number enables get-code. The submit-state changes in both branches are then
			// overridden by the four-field check that follows, so only the get-code change lasts.
			if (FormatCheckUtils.checkMobileNumberValid(info)) {
				btn_get_code.setBackgroundResource(R.drawable.btn_get_code_selector);
				btn_get_code.setEnabled(true);
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));
				makesure_register.setEnabled(false);
			} else {
				btn_get_code.setEnabled(false);
				makesure_register.setTextColor(getResources().getColor(R.color.white));
				makesure_register.setEnabled(true);
			}
			if(!(et_new_pwd.getText().toString().equals(""))&&!(et_mobile.getText().toString().equals(""))&&!(et_pwd_confirm.getText().toString().equals(""))&&!(et_code.getText().toString().equals(""))){   
				makesure_register.setTextColor(getResources().getColor(R.color.white));  
				makesure_register.setEnabled(true);
			} else {   
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));  
				makesure_register.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	TextWatcher codeWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if(!(et_new_pwd.getText().toString().equals(""))&&!(et_mobile.getText().toString().equals(""))&&!(et_pwd_confirm.getText().toString().equals(""))&&!(et_code.getText().toString().equals(""))){   
				makesure_register.setTextColor(getResources().getColor(R.color.white));  
				makesure_register.setEnabled(true);
			} else {   
				makesure_register.setTextColor(getResources().getColor(R.color.half_white));  
				makesure_register.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * onTick blocks clicks and shows the whole seconds left, using integer division. For example,
	 * 45999 ms shows 45. onFinish restores the label text and makes the button clickable again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取");
			// This restores clickability only. Whether the button is enabled still depends on
			// usernameWatcher.
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
	
}
