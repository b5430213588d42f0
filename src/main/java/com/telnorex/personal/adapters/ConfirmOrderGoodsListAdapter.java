/*
 * Binds each Product of an order being confirmed into item_confirm_order_goods. Each row shows the
 * picture, the name, the current price with a ￥ prefix and the count with an X prefix, so a count
 * of 2 reads X2.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.result.Product;
import com.example.android_wanzun.R;

import java.util.List;

public class ConfirmOrderGoodsListAdapter extends BaseAdapter<Product> {

    public ConfirmOrderGoodsListAdapter(Context context, List<Product> list) {
        super(context, list);
    }

    @Override
    public int getContentView() {
        return R.layout.item_confirm_order_goods;
    }

    @Override
    public void onInitView(View view, int position) {
        Product product = getList().get(position);
        displayImage(R.id.iv_goods_pic, product.getProImg(),
                0.16f, 1f);
        setText(R.id.tv_name, product.getProName());
        setText(R.id.tv_price, "￥" + product.getCurrPrice());
        setText(R.id.tv_num, "X" + product.getCount());
    }
}
