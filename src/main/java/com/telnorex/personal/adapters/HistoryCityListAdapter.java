/*
 * Lists previously used areas, one per row, putting each Area's area text into tv_text of
 * item_history_search, the same row layout HistorySearchListAdapter uses.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.Area;
import com.example.android_wanzun.R;

import java.util.List;

public class HistoryCityListAdapter extends BaseAdapter<Area> {

	public HistoryCityListAdapter(Context context, List<Area> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_history_search;
	}

	@Override
	public void onInitView(View convertView, int position) {
		setText(R.id.tv_text, getList().get(position).getArea());
	}

}
