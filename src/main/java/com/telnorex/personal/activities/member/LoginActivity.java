/*
 * Runs the phone-and-password login screen and keeps a short history of phone numbers that logged
 * in successfully, stored as UserInfo rows through DbUtils. The two text watchers enable the login
 * button only while both fields are filled. login() checks the input and sends request code 0, and
 * onSuccess then stores the member, rewrites the history and closes the screen. The history is
 * read into userInfoList when data is initialised, when the history button opens the popup, and
 * after each save. The popup list lets the user pick a past phone number.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.AccountListAdapter;
import com.telnorex.personal.beans.UserInfo;
import com.telnorex.personal.beans.request.RequestLogin;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 用户登录页面
 * 
 */
public class LoginActivity extends BaseActivity {
	private EditText et_mobile, et_password;
	private Button btn_login;
	private TextView tv_regist, tv_find_pwd;
	private ImageView iv_line_mobile;
	private ImageButton btn_clean, btn_record;
	/**
	 * Local database handle; every read, save and delete of the login history goes through it.
	 */
	private DbUtils db;
	/**
	 * In-memory copy of the stored history; it stays null if the first read fails, and it is
	 * replaced on each reload.
	 */
	private List<UserInfo> userInfoList;
	private MemberEntity memberEntity;
	/**
	 * The history popup that is showing now, or null once a screen touch has dismissed it.
	 */
	private PopupWindow pop;
	private AccountListAdapter accountListAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// A null or empty history hides the record button; otherwise both fields are prefilled
		// from the last stored entry.
		if (userInfoList == null || userInfoList.size() == 0) {
			btn_record.setVisibility(View.INVISIBLE);
		} else {
			btn_record.setVisibility(View.VISIBLE);
			et_mobile.setText(userInfoList.get(userInfoList.size() - 1).getPhoneNum());
			et_password.setText(userInfoList.get(userInfoList.size() - 1).getPassword());
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_login;
	}

	@Override
	protected void initData() {
		// The database is opened here because the record-button handler and onSuccess both use it
		// later.
		db = DbUtils.create(this);
		try {
			userInfoList = db.findAll(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setData() {
		// Both fields are watched, so the login button's state follows whichever field changes.
		et_mobile.addTextChangedListener(usernameTextWatcher);
		et_password.addTextChangedListener(pwdTextWatcher);
		tv_regist.setOnClickListener(this);
		tv_find_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_record: // 记录
			// A new popup is built only when none is showing, so repeated taps never stack
			// windows.
			if (pop == null || !pop.isShowing()) {
				try {
					// The history is reloaded before the popup is built, so it includes entries
					// saved since the screen opened.
					userInfoList = db.findAll(UserInfo.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				showRecordAccount();
			}
			break;
		case R.id.btn_clean: // 清空
			et_password.setText("");
			break;
		case R.id.btn_login:
			// login() checks the input first and sends no request while it fails.
			login();
			break;
		case R.id.tv_regist:
			startActivity(RegisterActivity.class);
			break;
		case R.id.tv_find_pwd:
			startActivity(FindPassWordActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			// Only code 0, the login request, is handled; any result other than SUCCESS_CODE
			// leaves the screen open with no change.
			memberEntity = JSON.parseObject(result, MemberEntity.class);
			if (memberEntity.getResult().equals(application.SUCCESS_CODE)) {
				application.setMemberEntity(memberEntity);
				UserInfo userInfo = new UserInfo();
				// The new id is one above the id of the last cached entry: with ids 1, 2, 3 the
				// new row gets 4, and with no history it gets 1.
				if (userInfoList == null || userInfoList.size() == 0) {
					userInfo.setId(1);
				} else {
					userInfo.setId(userInfoList.get(userInfoList.size() - 1).getId() + 1);
				}
				userInfo.setPhoneNum(et_mobile.getText().toString());
				try {
					// 如果用户已经有登录历史记录，在此删除重新保存
					List<UserInfo> list = db.findAll(UserInfo.class);
					// Only the first stored row with the same phone number is removed, so a number
					// that logs in again is saved as a new row with the new id.
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getPhoneNum().equals(userInfo.getPhoneNum())) {
								db.delete(list.get(i));
								break;
							}
						}
					}
					// The saved row carries the id and the phone number only.
					db.save(userInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
				try {
					// After the save the history is read again, and its first entry is taken as
					// the earliest.
					userInfoList = db.findAll(UserInfo.class);
					// One row is removed per login, so 5 rows drop to 4; the check runs after
					// every save, so the count should not climb past 5.
					if (userInfoList.size() > 4) {
						// 如果记录超过4条，除去最早的一条
						db.delete(userInfoList.get(0));
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				// Result code 222 with an empty intent tells the starting activity that the login
				// succeeded.
				setResult(222, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	TextWatcher usernameTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The button is enabled with white text only when neither field is empty; otherwise it
			// is disabled with half-white text.
			if (et_password.getText().toString().equals("") == false && et_mobile.getText().toString().equals("") == false) {
				btn_login.setTextColor(getResources().getColor(R.color.white));
				btn_login.setEnabled(true);
			} else {
				btn_login.setTextColor(getResources().getColor(R.color.half_white));
				btn_login.setEnabled(false);
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 密码文本框监听
	 */
	TextWatcher pwdTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button is shown only while the password field holds text.
			if (et_password.getText().toString().equals("")) {
				btn_clean.setVisibility(View.INVISIBLE);
			} else {
				btn_clean.setVisibility(View.VISIBLE);
			}
			// This repeats the phone watcher's rule, so either field can be edited first.
			if (et_password.getText().toString().equals("") == false && et_mobile.getText().toString().equals("") == false) {
				btn_login.setTextColor(getResources().getColor(R.color.white));
				btn_login.setEnabled(true);
			} else {
				btn_login.setTextColor(getResources().getColor(R.color.half_white));
				btn_login.setEnabled(false);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 登录验证
	 */
	private void login() {
		String userName = et_mobile.getText().toString();
		// The phone number must pass FormatCheckUtils before the password is checked.
		if (!FormatCheckUtils.checkMobileNumberValid(userName)) {
			Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			return;
		}
		String password = et_password.getText().toString();
		// The length is inclusive at both ends: 6 and 20 characters pass, while 5 or 21 show the
		// toast and stop.
		if (password.length() < 6 || password.length() > 20) {
			Toast.makeText(this, "密码请输入6-20位字符！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestLogin requestLogin = new RequestLogin(userName, password);
		// Request code 0 selects the login branch in onSuccess, and true is the dialog flag.
		request("mobile/login.json", requestLogin, 0, true);
	}

	/**
	 * 展示最近使用的用户的列表
	 */
	private void showRecordAccount() {
		View view = View.inflate(this, R.layout.popup_account, null);
		// The popup fills the width and wraps its height to the list.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		final ListView lv = (ListView) view.findViewById(R.id.lv);
		// The popup is stored on the list view so the item listener can read it from its parent,
		// without the field.
		lv.setTag(pop);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupWindow pop = (PopupWindow) parent.getTag();
				// Rows count from the end of the history: with 4 entries, row 0 picks index 3, the
				// latest entry.
				int j = userInfoList.size() - 1 - position;
				setText(et_mobile, userInfoList.get(j).getPhoneNum());
				pop.dismiss();
				et_password.requestFocus();
			}
		});
		accountListAdapter = new AccountListAdapter(this, userInfoList);
		lv.setAdapter(accountListAdapter);
		view.setBackgroundDrawable(new PaintDrawable());
		pop.setAnimationStyle(R.style.AnimBottom);
		// This later call overrides the focusable flag set in the constructor.
		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		// The popup drops down under the phone-field underline with no offset.
		pop.showAsDropDown(iv_line_mobile, 0, 0);
	}

	/**
	 * 重写点击屏幕监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch on the screen dismisses an open popup and clears the field, so the next tap on
		// the history button builds a fresh one.
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
				pop = null;
			}
		}
		return super.onTouchEvent(event);
	}
}
