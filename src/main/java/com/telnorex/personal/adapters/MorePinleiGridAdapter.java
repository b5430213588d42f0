/*
 * Grid adapter that only loads each category area's image URL into the cell's image view, with the
 * same fixed size factors for every cell.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.CategoryAreaEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class MorePinleiGridAdapter extends BaseAdapter<CategoryAreaEntity> {

	public MorePinleiGridAdapter(Context context, List<CategoryAreaEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_more_pinlei;
	}

	@Override
	public void onInitView(View convertView, int position) {
		displayImage(R.id.iv_cate, getList().get(position).getImgUrl(), 0.2F,
				1f);
	}

}
