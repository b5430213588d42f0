/*
 * Shows each SubCategory as a single text row, putting its category string into tv_subcategory of
 * item_subcategory, with no click handling or extra state.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.SubCategory;
import com.example.android_wanzun.R;

import java.util.List;

public class TakeoutSubCategoriesListAdapter extends
		BaseAdapter<SubCategory> {

	public TakeoutSubCategoriesListAdapter(Context context,
			List<SubCategory> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_subcategory;
	}

	@Override
	public void onInitView(View view, int position) {
		setText(R.id.tv_subcategory, getList().get(position).getCategory());
	}
}
