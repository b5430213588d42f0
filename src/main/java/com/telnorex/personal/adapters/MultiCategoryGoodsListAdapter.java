/*
 * Binds multi-category product entries to rows with image, name, cost price, discount and present
 * price; each price is filled only when its value is non-null. The add button opens the login
 * screen when the application has no member entity. Otherwise it sends the row position to the
 * owner's Handler as message 0, and the owner performs the add.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.beans.result.MultipleProductEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class MultiCategoryGoodsListAdapter extends BaseAdapter<MultipleProductEntity> {

	private Handler handler;

	public MultiCategoryGoodsListAdapter(Context context, List<MultipleProductEntity> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public int getContentView() {
		return R.layout.item_multi_category_goods;
	}

	@Override
	public void onInitView(View convertView, int position) {
		MultipleProductEntity entity = getList().get(position);
		displayImage(R.id.iv_pic, entity.getImageZoomIn(), 520F / 1152F, 0.8153846F);
		setText(R.id.tv_name, entity.getProductName());
		if (entity.getCostPrice() != null) {
			TextView tv_pri_price = get(convertView, R.id.tv_pri_price);
			// The original price is drawn struck through to set it apart from the present price.
			tv_pri_price.setText("原价：￥" + entity.getCostPrice());
			tv_pri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if (entity.getDiscount() != null) {
			TextView tv_discount = get(convertView, R.id.tv_discount);
			tv_discount.setText(entity.getDiscount() + "折价:");
		}
		if (entity.getPresentPrice() != null) {
			TextView tv_price = get(convertView, R.id.tv_price);
			tv_price.setText("￥" + entity.getPresentPrice());
		}
		setOnClickListener(R.id.btn_add_sc, position, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (telnoRexApplication.getMemberEntity() == null) {
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					// The position is read back from the clicked view's tag, not from the
					// enclosing parameter that this local shadows.
					int position = (Integer) v.getTag();
					Message msg = Message.obtain();
					msg.what = 0;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			}
		});
	}

}
