package com.telnorex.personal.activities.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestPersonInfo;
import com.telnorex.personal.beans.request.RequestUserCode;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.beans.result.PersonInfoEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/**
 * 个人信息: nickname, sex and birthday, edited here and saved to the server; the portrait; the way
 * to change the login password.
 */
public class PersonInfoActivity extends BaseActivity {

	private ImageView iv_portrait;
	private TextView tv_nickname, tv_sex, tv_data;
	private Dialog sexDialog;

	@Override
	protected int getContentView() {
		return R.layout.activity_personinfo;
	}

	@Override
	protected void initData() {
		request("mobile/getPersonInfo.json", new RequestUserCode(application.getUserCode()), 0, true);
	}

	@Override
	protected void setData() {
		MemberEntity member = application.getMemberEntity();
		setText(tv_nickname, member.getNickname());
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_portrait)
				.showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(member.getAvator(), iv_portrait, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_nickname:
			final EdittextDialog dialog = new EdittextDialog(this, "昵称", "请输入昵称");
			dialog.show();
			dialog.setRightBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String nickname = ((EditText) v.getTag()).getText().toString().trim();
					if (!nickname.equals("")) {
						tv_nickname.setText(nickname);
						dialog.dismiss();
					}
				}
			});
			break;
		case R.id.rl_sex:
			sexDialog = new Dialog(this);
			sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sexDialog.setContentView(R.layout.sexdialog);
			for (int id : new int[] { R.id.btn_man, R.id.btn_woman, R.id.btn_cecrecy, R.id.btn_cancelse }) {
				sexDialog.findViewById(id).setOnClickListener(this);
			}
			sexDialog.show();
			break;
		case R.id.btn_man:
		case R.id.btn_woman:
		case R.id.btn_cecrecy:
			tv_sex.setText(((TextView) v).getText());
			sexDialog.dismiss();
			break;
		case R.id.btn_cancelse:
			sexDialog.dismiss();
			break;
		case R.id.rl_data:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					tv_data.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.rl_password:
			startActivity(ChagePasswordActivity.class);
			break;
		case R.id.btn_savepersonal:
			request("mobile/updatePersonInfo.json", new RequestPersonInfo(application.getUserCode(), tv_nickname.getText()
					.toString(), tv_sex.getText().toString(), tv_data.getText().toString()), 1, true);
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			PersonInfoEntity info = JSON.parseObject(result, PersonInfoEntity.class);
			if (info.getResult().equals("111")) {
				setText(tv_nickname, info.getNickname());
				setText(tv_sex, info.getSex());
				setText(tv_data, info.getBirthday());
			}
			break;
		case 1:
			if (JSON.parseObject(result, IsSuccessEntity.class).getResult().equals("111")) {
				// The member hub shows the cached member's nickname.
				MemberEntity member = application.getMemberEntity();
				member.setNickname(tv_nickname.getText().toString());
				application.setMemberEntity(member);
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}
}
