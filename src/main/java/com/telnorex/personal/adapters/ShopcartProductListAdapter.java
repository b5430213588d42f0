/*
 * Binds shopping-cart rows of MultiCategoryEntity into item_shopcart_product views and passes
 * quantity changes to the Handler given by the owner instead of changing counts itself. The add
 * and less buttons send a Message whose what is 0 or 1 and whose arg1 is the row position. The
 * selection checkbox flips the entity's selected flag in place, redraws its own icon and sends
 * what 2 with no position. The receiver of these messages has to update the list and refresh the
 * adapter before new quantities appear.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class ShopcartProductListAdapter extends
		BaseAdapter<MultiCategoryEntity> {

	/**
	 * Receives every message this adapter produces; each click sends to it directly, so the
	 * constructor must get a non-null handler.
	 */
	private Handler handler;

	public ShopcartProductListAdapter(Context context,
			List<MultiCategoryEntity> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public int getContentView() {
		return R.layout.item_shopcart_product;
	}

	@Override
	public void onInitView(View view, int position) {
		MultiCategoryEntity findAllCartsEntity = getList().get(position);

		displayImage(R.id.iv_product, findAllCartsEntity.getImageZoomIn(),
				0.2f, 1);

		ImageButton btn_add = (ImageButton) view.findViewById(R.id.btn_add);
		ImageButton btn_less = (ImageButton) view.findViewById(R.id.btn_less);

		// A zero quantity hides the minus button and the count and shows the plain plus drawable,
		// leaving only an add control.
		if (findAllCartsEntity.getNumber() == 0) {
			setVisibility(R.id.btn_less, View.INVISIBLE);
			setVisibility(R.id.tv_num, View.INVISIBLE);
			setBackground(R.id.btn_add, R.drawable.btn_white_jia);
		} else {
			setVisibility(R.id.btn_less, View.VISIBLE);
			setVisibility(R.id.tv_num, View.VISIBLE);
			setBackground(R.id.btn_less, R.drawable.btn_sc_jian_selector);
			setBackground(R.id.btn_add, R.drawable.btn_sc_add_selector);
			setText(R.id.tv_num, findAllCartsEntity.getNumber() + "");

			// The position is stored under the tag_first key and read back at click time, so the
			// single shared lessListener can serve every row.
			btn_less.setTag(R.id.tag_first, position);
			btn_less.setOnClickListener(lessListener);
		}

		// 添加
		btn_add.setTag(R.id.tag_first, position);
		btn_add.setOnClickListener(addListener);

		// 商品名称
		setText(R.id.tv_name, findAllCartsEntity.getProductName());

		// 规格名称
		setText(R.id.tv_specification, findAllCartsEntity.getUnitName());

		// 原价
		TextView tv_ori_price = get(view, R.id.tv_ori_price);
		tv_ori_price.setText("￥" + findAllCartsEntity.getCostPrice());
		tv_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 现价（优惠价格）
		setText(R.id.tv_sale_price, "￥" + findAllCartsEntity.getPresentPrice());

		// 是否选中复选框
		final ImageView iv_product_selected = get(view,
				R.id.iv_product_selected);
		// The position is read back from the tag in onClick instead of being captured here, so a
		// recycled view reports the row it currently shows.
		iv_product_selected.setTag(position);
		iv_product_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				getList().get(position).setSelected(
						!getList().get(position).isSelected());

				// The icon is switched here directly because no notifyDataSetChanged follows the
				// toggle.
				if (getList().get(position).isSelected()) {
					iv_product_selected
							.setBackgroundResource(R.drawable.rbtn_payway_checked_sc);
				} else {
					iv_product_selected
							.setBackgroundResource(R.drawable.rbtn_payway_unchecked_sc);
				}

				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		// Sets the icon from the stored flag on every bind, since a recycled view may still show
		// another row's state.
		if (findAllCartsEntity.isSelected()) {
			iv_product_selected
					.setBackgroundResource(R.drawable.rbtn_payway_checked_sc);
		} else {
			iv_product_selected
					.setBackgroundResource(R.drawable.rbtn_payway_unchecked_sc);
		}
	}

	/**
	 * One listener instance is shared by all rows; what 0 asks the handler to add one of the item
	 * at position arg1.
	 */
	View.OnClickListener addListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_first);
			Message msg = Message.obtain();
			msg.arg1 = position;
			msg.what = 0;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Works like addListener but sends what 1 to remove one, and it is attached only when the
	 * quantity is above zero.
	 */
	View.OnClickListener lessListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.tag_first);
			Message msg = Message.obtain();
			msg.arg1 = position;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
}
