/*
 * Runs the sign-up screen: it collects a mobile number, verification code, password and optional
 * share code, checks them, and sends a register request through the inherited request(). Each call
 * passes a flag, which onSuccess uses to tell the replies apart: 1 for the verification-code
 * request and 0 for registration. Two text watchers keep the clear buttons and the enabled state
 * of the get-code and register buttons in step with the fields. A 60-second TimeCount locks the
 * get-code button after each tap. A one-shot network location request fills city through the AMap
 * callback.
 */
package com.telnorex.personal.activities.member;

import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestGetCode;
import com.telnorex.personal.beans.request.RequestRegister;
import com.telnorex.personal.beans.result.GetCodeEntity;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.utils.StringEncrypt;
import com.example.android_wanzun.R;

/**
 * 注册   控制类
 *
 */
public class RegisterActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Read only while check_image is checked; its row rl_sharednum is shown or hidden by the same
     * checkbox.
     */
    private EditText et_sharednum;
    MemberEntity memberEntity;
    GetCodeEntity getcodeentity;
    /**
     * Written by onLocationChanged(AMapLocation); register() turns a still-null value into an
     * empty string.
     */
    private String city;
    private Button btn_get_code, makesure_register;
    private EditText et_mobile, et_code, et_password;
    private RelativeLayout rl_sharednum;
    /**
     * Built once in initData and started again on every get-code tap.
     */
    private TimeCount time;
    private CheckBox check_image;
    private ImageButton btn_clear_mobile, btn_pwd_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down whole
        // seconds for about a minute.
        time = new TimeCount(60000, 1000);
        init();
    }

    /**
     * 获取地址信息
     */
    private void init() {
        LocationManagerProxy mLocationManagerProxy = LocationManagerProxy
                .getInstance(this);
        // Requests a network-based fix and turns GPS off; the result arrives in
        // onLocationChanged(AMapLocation) below.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);// 网络定位
        mLocationManagerProxy.setGpsEnable(false);
    }


    @Override
    protected void setData() {
        // Password and code share one watcher, so typing in the code field also re-checks the
        // password clear button against the password field.
        et_mobile.addTextChangedListener(usernameWatcher);
        et_password.addTextChangedListener(passwordWatcher);
        et_code.addTextChangedListener(passwordWatcher);
        btn_get_code.setOnClickListener(this);
        makesure_register.setOnClickListener(this);

        // Only shows or hides the share-code row; register() decides whether to read it by calling
        // isChecked() again.
        check_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rl_sharednum.setVisibility(View.VISIBLE);
                } else {
                    rl_sharednum.setVisibility(View.GONE);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                this.finish();
                break;
            case R.id.btn_clear_mobile:
                et_mobile.setText("");
                break;
            case R.id.btn_pwd_clear:
                et_password.setText("");
                break;
            case R.id.btn_get_code:// 获取验证码
                // The countdown starts before the request is sent and does not depend on the
                // reply, so the button stays locked even if the request fails.
                time.start();
                String mobile=et_mobile.getText().toString();
                RequestGetCode request=new RequestGetCode(mobile);
                // Flag 1 sends the reply to case 1 of onSuccess.
                request("mobile/registerVerCode.json", request, 1, true);
                break;
            case R.id.makesure_register:// 注册
                register();
                break;
            default:
                break;
        }
    }

    /**
     * 注册的逻辑
     */
    private void register() {
        // The checks run in order: mobile format, non-empty code, password length, then the share
        // code when the box is checked. The first failure shows a toast and nothing is sent.
        String mobile = et_mobile.getText().toString();
        if (!FormatCheckUtils.checkMobileNumberValid(mobile)) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        } else {
            String code = et_code.getText().toString();
            if (code.equals("")) {
                Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                String pass = et_password.getText().toString();
                // Both ends are inclusive: 5 characters is rejected, while 6 and 20 are accepted.
                if (pass.length() < 6 || pass.length() > 20) {
                    Toast.makeText(this, "密码请输入6-20位字符！", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the encrypted form of the password leaves this method.
                    String password = StringEncrypt.encrypt(pass, null);
                    if (city == null) {
                        city = "";
                    }
                    // Stays null when the checkbox is unchecked, so the request carries no share
                    // code.
                    String referrerShareCode = null;
                    if (check_image.isChecked()) {
                        // Because the value is trimmed, input made only of spaces counts as empty
                        // and blocks registration.
                        referrerShareCode = et_sharednum.getText().toString().trim();
                        if (referrerShareCode.equals("")) {
                            Toast.makeText(this, "请输入分享码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The area code comes from shared preferences and defaults to an empty string
                    // when no city code was stored.
                    String areaCode = (String) SharedPreferencesUtils.get(this,
                            TelnoRexApplication.KEY_CITY_CODE, "");
                    RequestRegister request=new RequestRegister(mobile, areaCode, code, password, referrerShareCode);
                    // Flag 0 sends the reply to case 0 of onSuccess.
                    request("mobile/register.json", request, 0, true);
                }
            }
        }
    }

    @Override
    protected void onSuccess(String result, int flag) {
        super.onSuccess(result, flag);
        switch (flag) {
            case 0:
                // Only when the result is "111" is the parsed member stored on the application and
                // the page closed.
                memberEntity = JSON.parseObject(result, MemberEntity.class);
                if (memberEntity.getResult().equals(application.SUCCESS_CODE)) {
                    application.setMemberEntity(memberEntity);
                    finish();//注册成功后关闭页面
                }
                break;
            case 1:
                // The parsed code reply is kept in getcodeentity; the countdown does not read it.
                getcodeentity = JSON.parseObject(result, GetCodeEntity.class);
                break;
            default:
                break;
        }
    }

    TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // The clear button is hidden rather than removed, so the layout does not shift when
            // the field empties.
            if (et_mobile.getText().toString().equals("")) {
                btn_clear_mobile.setVisibility(View.INVISIBLE);
            } else {
                btn_clear_mobile.setVisibility(View.VISIBLE);
            }
            // Get-code is enabled only while the number passes the same format check register()
            // uses.
            if (FormatCheckUtils.checkMobileNumberValid(et_mobile.getText()
                    .toString())) {
                btn_get_code.setBackgroundResource(R.drawable.btn_get_code_selector);
                btn_get_code.setEnabled(true);
            } else {
                btn_get_code.setEnabled(false);
            }

            // Register is enabled only when mobile, password and code are all non-empty. This is
            // recomputed on mobile, password or code edits.
            if (!et_mobile.getText().toString().equals("")
                    && !et_password.getText().toString().equals("")
                    && !et_code.getText().toString().equals("")) {
                makesure_register.setTextColor(getResources().getColor(R.color.white));
                makesure_register.setEnabled(true);
            } else {
                makesure_register.setTextColor(getResources().getColor(R.color.half_white));
                makesure_register.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    /**
     * Mirrors the register-button rule from usernameWatcher for password and code edits, and
     * toggles the password clear button.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            if (et_password.getText().toString().equals("")) {
                btn_pwd_clear.setVisibility(View.INVISIBLE);
            } else {
                btn_pwd_clear.setVisibility(View.VISIBLE);
            }
            if (!et_mobile.getText().toString().equals("")
                    && !et_password.getText().toString().equals("")
                    && !et_code.getText().toString().equals("")) {
                makesure_register.setTextColor(getResources().getColor(R.color.white));
                makesure_register.setEnabled(true);
            } else {
                makesure_register.setTextColor(getResources().getColor(R.color.half_white));
                makesure_register.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };


    /**
     * Required by the listener interface and left empty; only the AMap callback below records
     * anything.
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
        // Each callback overwrites city with the latest reported value.
        city = amapLocation.getCity();
    }

    /**
     * Ticks make the get-code button unclickable and show the seconds left; onFinish makes it
     * clickable again with a retry label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_get_code.setText("重新获取");
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            // The division truncates, so for example 42500 ms left shows 42 seconds.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
