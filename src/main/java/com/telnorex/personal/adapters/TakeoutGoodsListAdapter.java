/*
 * Binds takeout products into item_takeout_goods rows and keeps a shared list of chosen products,
 * matched by proCode, in step with the plus and minus buttons. Each bind copies the chosen
 * quantity from takeoutSelectedList onto the shown entity, or sets zero when the product is
 * absent, so the count on screen always comes from that list. Clicks change the list directly,
 * then call notifyDataSetChanged to rebind every row and send empty message 0 so the handler's
 * owner can react to the new selection.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telnorex.personal.beans.result.ProductListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class TakeoutGoodsListAdapter extends BaseAdapter<ProductListEntity> {

    private Handler handler;
    /**
     * Owned by the caller and changed in place by this adapter, so the caller sees every addition,
     * removal and count change.
     */
    private List<ProductListEntity> takeoutSelectedList;

    public TakeoutGoodsListAdapter(Context context,
                                   List<ProductListEntity> list, Handler handler, List<ProductListEntity> takeoutSelectedList) {
        super(context, list);
        this.handler = handler;
        this.takeoutSelectedList = takeoutSelectedList;
    }

    @Override
    public int getContentView() {
        return R.layout.item_takeout_goods;
    }

    @Override
    public void onInitView(View view, int position) {
        ProductListEntity productListEntity = getList().get(position);

        // Example: if the selected list holds proCode A with num 3, row A is shown with 3, while a
        // row B missing from the list is reset to 0 even if it carried an older count.
        boolean isExist = false;
        for (ProductListEntity selectedProduct : takeoutSelectedList) {
            if (selectedProduct.getProCode().equals(productListEntity.getProCode())) {
                productListEntity.setNum(selectedProduct.getNum());
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            productListEntity.setNum(0);
        }

        // 商品图标
        displayImage(R.id.iv_pic, productListEntity.getProImg(), 0.14f, 1);
        // 商品名称
        setText(R.id.tv_name, productListEntity.getProName());
        // 点赞数量
        setText(R.id.tv_zan, "(" + productListEntity.getReputation() + ")");
        // 月售数量
        setText(R.id.tv_sale, "月销售" + productListEntity.getMonthSales() + "份");
        // 原价
        if (productListEntity.getOriPrice() != null) {
            TextView tv_ori_price = get(view, R.id.tv_ori_price);
            tv_ori_price.setText("￥" + productListEntity.getOriPrice());
            tv_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // 现价
        if (productListEntity.getCurrPrice() != null) {
            setText(R.id.tv_price, "￥" + productListEntity.getCurrPrice());
        }
        // 数量
        int num = productListEntity.getNum();
        if (num == 0) {
            setVisibility(R.id.btn_less, View.INVISIBLE);
            setVisibility(R.id.tv_num, View.INVISIBLE);
            setBackground(R.id.btn_add, R.drawable.btn_white_jia);
        } else {
            setVisibility(R.id.btn_less, View.VISIBLE);
            setVisibility(R.id.tv_num, View.VISIBLE);
            setBackground(R.id.btn_less, R.drawable.btn_sc_jian_selector);
            setBackground(R.id.btn_add, R.drawable.btn_sc_add_selector);
            setText(R.id.tv_num, num + "");
        }

        // The row position is read back from the view's tag at click time.
        setOnClickListener(R.id.btn_add, position, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                ProductListEntity productListEntity = getList().get(position);

                boolean isExist = false;
                // An existing entry is incremented; otherwise the shown entity itself, not a copy,
                // is added with num 1, so the row and the list then share one object.
                for (ProductListEntity selectedProduct : takeoutSelectedList) {
                    if (selectedProduct.getProCode().equals(productListEntity.getProCode())) {
                        isExist = true;
                        selectedProduct.setNum(selectedProduct.getNum() + 1);
                        break;
                    }
                }

                if (!isExist) {
                    productListEntity.setNum(1);
                    takeoutSelectedList.add(productListEntity);
                }
                notifyDataSetChanged();
                handler.sendEmptyMessage(0);
            }
        });

        setOnClickListener(R.id.btn_less, position, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                ProductListEntity productListEntity = getList().get(position);

                // Decrements the entry with the same proCode; at num 1 a tap brings it to 0 and
                // removes it, so after the rebind the row shows only the plus button.
                for (ProductListEntity selectedProduct : takeoutSelectedList) {
                    if (selectedProduct.getProCode().equals(productListEntity.getProCode())) {
                        selectedProduct.setNum(selectedProduct.getNum() - 1);
                        if (selectedProduct.getNum() <= 0) {
                            // Removing inside the for-each loop works only because the loop breaks
                            // at once; another iterator step after the removal would throw
                            // ConcurrentModificationException.
                            takeoutSelectedList.remove(selectedProduct);
                        }
                        break;
                    }
                }

                // Runs even when no entry matched, so the handler is also notified of a tap that
                // changed nothing.
                notifyDataSetChanged();
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Resolves an Html img source given as a numeric drawable resource id; a non-numeric source
     * makes parseInt throw NumberFormatException. The bounds are set to the intrinsic size because
     * a Drawable with empty bounds is drawn with no size.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
}
