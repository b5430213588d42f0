/*
 * Shows one recommendation image per row and draws a divider under every row except the last.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.HomeData;
import com.example.android_wanzun.R;

import java.util.List;

public class TelnorexRecommendListAdapter extends BaseAdapter<HomeData.PromotionHorizontalEntity> {

	public TelnorexRecommendListAdapter(Context context,
			List<HomeData.PromotionHorizontalEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_telnorex_recommend;
	}

	@Override
	public void onInitView(View convertView, int position) {
		displayImage(R.id.iv_recommend, getList().get(position).getImgUrl(), 0.2361111f, 1.3705882f);
		// With 4 items, rows 0 to 2 keep the divider and row 3 hides it. The else branch restores
		// it for a recycled view that last held the final row.
		if (position == getList().size() - 1) {
			setVisibility(R.id.iv_divider, View.GONE);
		} else {
			setVisibility(R.id.iv_divider, View.VISIBLE);
		}
	}

}
