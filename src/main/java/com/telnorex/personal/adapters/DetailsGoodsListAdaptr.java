/*
 * Fills each row of an order's product list with the product image, name, price and quantity,
 * using the item_confirm_order_goods layout.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class DetailsGoodsListAdaptr extends BaseAdapter<OrderDetailsProductListEntity> {

	public DetailsGoodsListAdaptr(Context context,
			List<OrderDetailsProductListEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_confirm_order_goods;
	}

	@Override
	public void onInitView(View convertView, int position) {
		OrderDetailsProductListEntity result = getList().get(position);
		displayImage(R.id.iv_goods_pic, result.getImagePath(), 0.16f, 1f);
		setText(R.id.tv_name, result.getProductName());
		// Price and quantity are plain string concatenation, so a sell price of 12.5 and a number
		// of 3 show as ￥12.5 and X3.
		setText(R.id.tv_price, "￥"+result.getSellPrice());
		setText(R.id.tv_num, "X"+result.getNumber());
	}

}
