/*
 * Lists past search keywords, one per row, setting each entry's name into tv_text of
 * item_history_search, the row layout it shares with HistoryCityListAdapter. Rows get no click
 * handling here.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.SearchKeywords;
import com.example.android_wanzun.R;

import java.util.List;

public class HistorySearchListAdapter extends BaseAdapter<SearchKeywords> {

	public HistorySearchListAdapter(Context context, List<SearchKeywords> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_history_search;
	}

	@Override
	public void onInitView(View convertView, int position) {
		setText(R.id.tv_text, getList().get(position).getName());
	}

}
