/*
 * Binds a list of menu categories to item_takeout_type rows, each showing one category name. The
 * adapter keeps a single selected index, and that index decides which row gets the white
 * background; every other row gets takeout_type_gray. The color is applied only when a row is
 * bound, so a new value passed to setSelectedType shows once the rows are bound again.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.TakeoutMenuTypeListEntity;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * A shop's menu categories. The selected one (the first at the start, -1 for none while searching)
 * is drawn white, the others gray like the search row beside them.
 */
public class TakeoutTypeListAdapter extends BaseAdapter<TakeoutMenuTypeListEntity.CateListEntity> {
	/**
	 * Starts at 0, so the first category is highlighted. Any value that matches no position, such
	 * as -1, leaves every row gray.
	 */
	private int selectedType = 0;

	public TakeoutTypeListAdapter(Context context, List<TakeoutMenuTypeListEntity.CateListEntity> list) {
		super(context, list);
	}

	public int getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}

	@Override
	public int getContentView() {
		return R.layout.item_takeout_type;
	}

	@Override
	public void onInitView(View view, int position) {
		setText(R.id.tv_cate_name, getList().get(position).getCateName());
		// Compares the row's position with selectedType. For example, with selectedType 2, row 2
		// is painted white and rows 0, 1 and 3 are painted gray.
		view.setBackgroundResource(position == selectedType ? R.color.white : R.color.takeout_type_gray);
	}
}
