/*
 * Binds each ongoing order to a row that shows its order code, one action button and a three-step
 * progress area. The button's look and enabled state follow the order's isCuidan flag. The
 * progress area is filled from the order's type list. The button does nothing itself: a click
 * posts a Message to the Handler given to the constructor, with what 4, the row position in arg1
 * and the order code in obj. Both colours are resolved once in the constructor and reused on every
 * bind.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.telnorex.personal.beans.result.OrderEntity;
import com.telnorex.personal.beans.result.OrderTypeListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class OrderOngoingListAdapter extends BaseAdapter<OrderEntity> {

	/**
	 * These hold resolved colour values, not resource ids, so they can go straight to setTextColor
	 * on each bind.
	 */
	private int gray;
	private int green;
	private Handler handler;

	public OrderOngoingListAdapter(Context context, List<OrderEntity> list, Handler handler) {
		super(context, list);
		gray = context.getResources().getColor(R.color.gray_text);
		green = context.getResources().getColor(R.color.green);
		this.handler = handler;
	}

	@Override
	public int getContentView() {
		return R.layout.item_order_ongoing;
	}

	@Override
	public void onInitView(View convertView, int position) {
		OrderEntity o = getList().get(position);
		setText(R.id.tv_code, o.getOrderCode());
		// The tag and listener are set again on every bind, so a recycled button always reports
		// the position it was last bound to.
		Button btn_cuidan = get(convertView, R.id.btn_cuidan);
		btn_cuidan.setTag(position);
		btn_cuidan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is read from the tag when the click happens, and the order code is
				// then looked up in the current list, so it is whatever order sits at that index
				// at click time.
				int position = (Integer) v.getTag();
				Message msg = Message.obtain();
				msg.what = 4;
				msg.arg1 = position;
				msg.obj = getList().get(position).getOrderCode();
				handler.sendMessage(msg);

			}

		});
		// Both branches set the background, label, colour and enabled state, so a reused button
		// carries nothing over from its previous order. When isCuidan is true the button is
		// disabled, so that row can send no further message.
		if (o.isCuidan() == false) {

			btn_cuidan.setBackgroundResource(R.drawable.order_left_btn);
			btn_cuidan.setText("催单");
			btn_cuidan.setTextColor(context.getResources().getColor(
					R.color.green));
			btn_cuidan.setEnabled(true);

		} else {
			btn_cuidan.setBackgroundResource(R.drawable.yicuidan);
			btn_cuidan.setText("已催单");
			btn_cuidan.setTextColor(context.getResources().getColor(
					R.color.white));
			btn_cuidan.setEnabled(false);
		}

		// The type list size picks the status image and how many steps show a real name and time.
		// Reached steps are green; steps not yet reached get fixed gray labels and an empty time, so
		// a recycled row shows this order's progress. Only sizes 1 to 3 are handled. A null list,
		// an empty list or a larger size leaves these views unchanged.
		if (o.getTypeList() != null) {
			int length = o.getTypeList().size();
			if (length == 1) {
				setImageResource(R.id.iv_order_status,
						R.drawable.order_ongong1);
				setText(R.id.tv_peidan_text,
						o.getTypeList().get(0).getName());
				setText(R.id.tv_peidan, o.getTypeList().get(0).getTime());
				setTextColor(R.id.tv_paifa_text, gray);
				setText(R.id.tv_paifa_text, "已派发");
				setText(R.id.tv_paifa, "");
				setTextColor(R.id.tv_paisong_text, gray);
				setText(R.id.tv_paisong_text, "派送中");
				setText(R.id.tv_paisong, "");
			} else if (length == 2) {
				setImageResource(R.id.iv_order_status,
						R.drawable.order_ongong2);
				setText(R.id.tv_peidan_text,
						o.getTypeList().get(0).getName());
				setText(R.id.tv_peidan, o.getTypeList().get(0).getTime());
				setTextColor(R.id.tv_paifa_text, green);
				setText(R.id.tv_paifa_text,
						o.getTypeList().get(1).getName());
				setText(R.id.tv_paifa, o.getTypeList().get(1).getTime());
				setTextColor(R.id.tv_paisong_text, gray);
				setText(R.id.tv_paisong_text, "派送中");
				setText(R.id.tv_paisong, "");
			} else if (length == 3) {
				setImageResource(R.id.iv_order_status,
						R.drawable.order_ongong3);
				setText(R.id.tv_peidan_text,
						o.getTypeList().get(0).getName());
				setText(R.id.tv_peidan, o.getTypeList().get(0).getTime());
				setTextColor(R.id.tv_paifa_text, green);
				setText(R.id.tv_paifa_text,
						o.getTypeList().get(1).getName());
				setText(R.id.tv_paifa, o.getTypeList().get(1).getTime());
				setTextColor(R.id.tv_paisong_text, green);
				setText(R.id.tv_paisong_text,
						o.getTypeList().get(2).getName());
				setText(R.id.tv_paisong, o.getTypeList().get(2).getTime());
			}
		}
	}

}
