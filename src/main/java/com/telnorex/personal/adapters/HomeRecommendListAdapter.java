/*
 * Each row shows the three images of one promotion group, with entries 0, 1 and 2 of its promotion
 * list going to the left, upper-right and lower-right views. A tap on any of them sends a Message
 * to the caller's handler. The message's what is 0, 1 or 2 for that position and its obj is the
 * whole group, so the receiver picks the tapped entry by index.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.telnorex.personal.beans.result.PromotionListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class HomeRecommendListAdapter extends BaseAdapter<PromotionListEntity> {

	/**
	 * Supplied by the caller and used only to post the tap messages.
	 */
	private Handler handler;

	public HomeRecommendListAdapter(Context context,
			List<PromotionListEntity> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public int getContentView() {
		return R.layout.item_home_recommend;
	}

	@Override
	public void onInitView(View convertView, int position) {
		PromotionListEntity result = getList().get(position);
		// Each group needs at least three promotion entries, or get(1) or get(2) throws when the
		// row is bound.
		displayImage(R.id.iv_left, result.getPromotion().get(0).getImgUrl(), 0.43f, 1f);
		displayImage(R.id.iv_right_up, result.getPromotion().get(1).getImgUrl(), 0.56f, 0.39f);
		displayImage(R.id.iv_right_down, result.getPromotion().get(2).getImgUrl(), 0.56f, 0.39f);
		ImageView iv_left = get(convertView, R.id.iv_left);
		// The group is kept in the tag so the listener sends whatever group the view was last
		// bound to.
		iv_left.setTag(result);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionListEntity result = (PromotionListEntity) v.getTag();
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		ImageView iv_right_up = get(convertView, R.id.iv_right_up);
		iv_right_up.setTag(result);
		iv_right_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionListEntity result = (PromotionListEntity) v.getTag();
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		ImageView iv_right_down = get(convertView, R.id.iv_right_down);
		iv_right_down.setTag(result);
		iv_right_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromotionListEntity result = (PromotionListEntity) v.getTag();
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
	}

}
