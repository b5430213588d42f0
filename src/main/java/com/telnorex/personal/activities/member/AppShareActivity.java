/*
 * Fetches the user's share code and share message at start with request code 0 and shows them. The
 * share button then sends that message through the system share chooser.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.beans.request.RequestUserCode;
import com.telnorex.personal.beans.result.AppShareEntity;
import com.telnorex.personal.utils.NetUtils;
import com.example.android_wanzun.R;

public class AppShareActivity extends BaseActivity {

	private Button btn_share;
	private TextView tv_sharenumber,tv_share;
	private AppShareEntity appShareEntity;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_share;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String userCode=application.getUserCode();
		RequestUserCode requestUserCode =new RequestUserCode(userCode);
		// The reply arrives in onSuccess with request code 0; until then appShareEntity stays
		// null.
		request("shareCode/getShareCode.json", requestUserCode,0,true);
	}
	@Override
	protected void initData() {
	}

	@Override
	protected void setData() {
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share:
			// Sharing is offered only while a network connection exists and the share text has
			// come. Otherwise only a toast appears.
			if (NetUtils.isConnected(this) && appShareEntity != null) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						appShareEntity.getSendMessage());
				// createChooser makes the system show its app picker on every share, with the
				// given title.
				startActivity(Intent.createChooser(shareIntent, "请选择您的分享方式"));
			} else {
				Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	@Override
	protected void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 0:
			// appShareEntity is kept even when result is not SUCCESS_CODE. Its being non-null is
			// what the share button checks before sharing.
			appShareEntity=JSON.parseObject(result, AppShareEntity.class);
			if (appShareEntity.getResult().equals(application.SUCCESS_CODE)) {
				tv_sharenumber.setText(appShareEntity.getShareCode());
				tv_share.setText(appShareEntity.getShowMessage());
			}
			break;
		default:
			break;
		}
	}
}
