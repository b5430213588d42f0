/*
 * Shows the cached member's nickname and portrait first, then fills nickname, sex and birthday
 * from the server's answer to request code 0. The nickname dialog, the sex dialog and the date
 * picker only change the text views; the save button sends all three texts as they stand with
 * request code 1, and on success copies the nickname into the cached member and closes. The
 * portrait dialog starts the album (activity request 1) or the camera (activity request 0).
 * onActivityResult shrinks the picture and uploads it with request code 2, whose answer updates
 * the cached portrait.
 */
package com.telnorex.personal.activities.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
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
import com.telnorex.personal.beans.request.RequestPortrait;
import com.telnorex.personal.beans.request.RequestUserCode;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.beans.result.PersonInfoEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 个人信息: nickname, sex and birthday, edited here and saved to the server; the portrait, changed
 * from the album or the camera and sent at once; the way to change the login password.
 */
public class PersonInfoActivity extends BaseActivity {

	private ImageView iv_portrait;
	private TextView tv_nickname, tv_sex, tv_data;
	/**
	 * Hold the latest dialog of each kind, so its buttons, which route back to onClick, can
	 * dismiss it.
	 */
	private Dialog sexDialog, imgDialog;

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
					// A blank or all-space nickname keeps the dialog open; the name goes only into
					// the text view until save.
					if (!nickname.equals("")) {
						tv_nickname.setText(nickname);
						dialog.dismiss();
					}
				}
			});
			break;
		case R.id.rl_sex:
			sexDialog = dialog(R.layout.sexdialog, R.id.btn_man, R.id.btn_woman, R.id.btn_cecrecy, R.id.btn_cancelse);
			break;
		case R.id.iv_portrait:
			imgDialog = dialog(R.layout.uplodeimg_dialog, R.id.btn_pictures, R.id.btn_photo, R.id.btn_unselect);
			break;
		case R.id.btn_pictures:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			imgDialog.dismiss();
			break;
		case R.id.btn_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
			imgDialog.dismiss();
			break;
		case R.id.btn_unselect:
			imgDialog.dismiss();
			break;
		case R.id.btn_man:
		case R.id.btn_woman:
		case R.id.btn_cecrecy:
			// Each choice button stores its own label, so the text sent on save is whatever that
			// button shows.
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
					// The picker's month is zero-based, hence the +1: month 0 and day 5 print as
					// -01-05.
					tv_data.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.rl_password:
			startActivity(ChagePasswordActivity.class);
			break;
		case R.id.btn_savepersonal:
			// Sends whatever the three views show, including text put there by the server's answer
			// or the layout when nothing was edited.
			request("mobile/updatePersonInfo.json", new RequestPersonInfo(application.getUserCode(), tv_nickname.getText()
					.toString(), tv_sex.getText().toString(), tv_data.getText().toString()), 1, true);
			break;
		}
	}

	private Dialog dialog(int layout, int... buttons) {
		Dialog dialog = new Dialog(this);
		// Window features must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		for (int id : buttons) {
			// Every listed button calls back into this activity's onClick, which is why the dialog
			// buttons have cases there.
			dialog.findViewById(id).setOnClickListener(this);
		}
		dialog.show();
		return dialog;
	}

	/** The camera's small bitmap (request 0) or the album's image (1), sent as a 200x200 JPEG. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture, or one with no result intent, sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Only the album needs a stream; for the camera the resource is null, and
		// try-with-resources skips closing a null resource.
		try (InputStream album = requestCode == 0 ? null : getContentResolver().openInputStream(data.getData())) {
			// Without an output uri the camera returns its small bitmap in the "data" extra.
			Bitmap picture = album == null ? (Bitmap) data.getParcelableExtra("data") : BitmapFactory.decodeStream(album);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			// The picture is center-cropped and scaled to 200x200, then written as JPEG at quality
			// 80.
			ThumbnailUtils.extractThumbnail(picture, 200, 200).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
			request("mobile/updatePortrait.json", new RequestPortrait(application.getUserCode(), jpeg.toByteArray()), 2, true);
		} catch (Exception e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			PersonInfoEntity info = JSON.parseObject(result, PersonInfoEntity.class);
			if (info.getResult().equals(application.SUCCESS_CODE)) {
				setText(tv_nickname, info.getNickname());
				setText(tv_sex, info.getSex());
				setText(tv_data, info.getBirthday());
			}
			break;
		case 1:
			if (JSON.parseObject(result, IsSuccessEntity.class).getResult().equals(application.SUCCESS_CODE)) {
				// The member hub shows the cached member's nickname.
				MemberEntity member = application.getMemberEntity();
				member.setNickname(tv_nickname.getText().toString());
				application.setMemberEntity(member);
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case 2:
			// The answer's avatar url is cached and shown without the default-portrait options.
			MemberEntity portrait = JSON.parseObject(result, MemberEntity.class);
			if (portrait.getResult().equals(application.SUCCESS_CODE)) {
				// The member hub shows the cached member's portrait.
				MemberEntity member = application.getMemberEntity();
				member.setAvator(portrait.getAvator());
				application.setMemberEntity(member);
				ImageLoader.getInstance().displayImage(portrait.getAvator(), iv_portrait);
			}
			break;
		}
	}
}
