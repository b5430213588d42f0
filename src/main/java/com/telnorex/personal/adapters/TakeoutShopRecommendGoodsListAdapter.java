/*
 * Fills item_takeout_shop_recommend_goods rows with a featured product's image, name, brief and
 * prices. The original price is shown struck through, and a null price leaves its text view
 * unchanged.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.telnorex.personal.beans.result.TakeoutShopInfoEntity.FeatureListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class TakeoutShopRecommendGoodsListAdapter extends
		BaseAdapter<FeatureListEntity> {

	public TakeoutShopRecommendGoodsListAdapter(Context context,
			List<FeatureListEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_takeout_shop_recommend_goods;
	}

	@Override
	public void onInitView(View view, int position) {
		FeatureListEntity featureListEntity = getList().get(position);

		// 图标
		displayImage(R.id.iv_pic, featureListEntity.getProImg(), 0.21f, 1);
		// 名字
		setText(R.id.tv_name, featureListEntity.getProName());
		// 描述
		setText(R.id.tv_des, featureListEntity.getProBrief());
		// 折扣
		TextView tv_discount_price = get(view,
				R.id.tv_discount_price);
		// Despite its id, tv_discount_price carries the original price, crossed out, while
		// tv_price below carries the current price.
		if (featureListEntity.getOriPrice() != null) {
			tv_discount_price.setText("￥" + featureListEntity.getOriPrice());
			tv_discount_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// 现价
		TextView tv_price = get(view, R.id.tv_price);
		if (featureListEntity.getCurrPrice() != null) {
			tv_price.setText("￥" + featureListEntity.getCurrPrice());
		}
	}
}
