/*
 * Fills a grid with one image per category, loaded from the entity's image URL through the
 * parent's displayImage. No other view in the item is set.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.CategoryAreaEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class PinleiGridAdapter extends BaseAdapter<CategoryAreaEntity> {

	public PinleiGridAdapter(Context context,
			List<CategoryAreaEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_pinlei;
	}

	@Override
	public void onInitView(View contentView, int position) {
		displayImage(R.id.iv_cate, getList().get(position).getImgUrl(), 0.2f,
				0.76681614f);
	}
}
