/*
 * Lists the saved login records in reverse: with three records, row 0 shows index 2 and row 2
 * shows index 0. Each row shows only the phone number.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.UserInfo;
import com.example.android_wanzun.R;

import java.util.List;

/** The login history, newest first: row p shows record size-1-p, as LoginActivity reads it back. */
public class AccountListAdapter extends BaseAdapter<UserInfo> {

	public AccountListAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_account;
	}

	@Override
	public void onInitView(View view, int position) {
		setText(R.id.tv_username, getList().get(getList().size() - 1 - position).getPhoneNum());
	}
}
