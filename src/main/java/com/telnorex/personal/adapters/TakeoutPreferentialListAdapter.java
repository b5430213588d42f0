/*
 * Shows each shop offer (Preferential) as an icon and one line of text in an
 * item_takeout_preferential row, with no click handling.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.TakeoutShopInfoEntity.TakeoutShopEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class TakeoutPreferentialListAdapter extends
		BaseAdapter<TakeoutShopEntity.Preferential> {

	public TakeoutPreferentialListAdapter(Context context,
			List<TakeoutShopEntity.Preferential> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_takeout_preferential;
	}

	@Override
	public void onInitView(View view, int position) {
		TakeoutShopEntity.Preferential preferential = getList().get(position);

		// The icon path goes to the base class's displayImage, the same helper the other adapters
		// call with their own scale factors.
		displayImage(R.id.iv_icon, preferential.getIconPath(), 0.07f, 1);
		setText(R.id.tv_des, preferential.getContent());
	}
}
