/*
 * Binds one shop entry into a reused item_business row, filling the name and its icons, score
 * stars, prices, sales and praise counts, opening hours and delivery charge. onInitView takes one
 * of two near-parallel branches on the entry's show flag. A flag of 0 paints the row gray with
 * gray star drawables and hides the status block. Any other value uses green and dark gray text,
 * coloured stars and a busy or good status marker. Rows are reused, so both branches set most of
 * the same views' colours, visibilities and backgrounds again on each bind. Without that, a row
 * switching style would keep the look of the entry it showed before.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorex.personal.beans.result.BusinessListEntity;
import com.telnorex.personal.beans.result.IconListEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class BusinessAdapter extends BaseAdapter<BusinessListEntity> {

    public BusinessAdapter(Context context, List<BusinessListEntity> list) {
        super(context, list);

    }

    @Override
    public int getContentView() {
        return R.layout.item_business;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        BusinessListEntity takeoutGoods = getList().get(position);
        displayImage(R.id.iv_pic, takeoutGoods.getImgUrl(), 0.21f, 1f);
        // A show flag of 0 selects the gray style: iv_rest is visible, text is gray, stars use the
        // _gray drawables, the thumb uses zan_hui and ll_status is hidden.
        if (takeoutGoods.getShowFlag() == 0) {
            setVisibility(R.id.iv_rest, View.VISIBLE);
            String title = takeoutGoods.getShopName();
            TextView tv_name = get(convertView, R.id.tv_name);
            // length counts the icons shown beside the name and stays 0 when the icon list is
            // null. It shrinks the room left for the name further down, so the icons must be
            // counted before the title is cut.
            int length = 0;
            LinearLayout ll_icons = get(convertView, R.id.ll_icons);
            // Rows can be reused, so the old icons are cleared before the current ones, if any, are
            // added. Without this, icons would pile up on every bind or stay on a shop without any.
            ll_icons.removeAllViews();
            if (takeoutGoods.getIconList() != null) {
                length = takeoutGoods.getIconList().size();
                for (IconListEntity icon : takeoutGoods.getIconList()) {
                    // Each icon gets its own item_icon view, inflated with no parent, and is
                    // appended in list order.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
                    ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    imageLoader.displayImage(icon.getIconPath(), iv_icon, options);
                    ll_icons.addView(view);
                }

            }
            // The name may use 15 characters minus one per icon. With 3 icons and a 20-character
            // name the limit is 12, so the first 12 characters plus "..." are shown. A name of 12
            // or fewer stays whole, and 15 or more icons replace the name with "..." alone.
            // Lengths count Java chars, not screen width.
            if (15 - length > 0) {
                if (title.length() > 15 - length)
                    title = title.substring(0, 15 - length) + "...";

            } else
                title = "...";
            tv_name.setText(title);

            // Colours are set on every bind because the other branch gives these views other
            // colours, and a reused row would keep them.
            tv_name.setTextColor(context.getResources().getColor(R.color.gray_text));
            // The score is matched as an exact string, so it must be non-null. "0.0" hides the
            // star image, and each half step from "0.5" to "5.0" picks its gray drawable. Any
            // other text, such as "4" or "3.2", leaves the star visible with whatever background
            // it last had.
            if (takeoutGoods.getShopScore().equals("0.0")) {
                setVisibility(R.id.iv_star, View.GONE);
            } else {
                setVisibility(R.id.iv_star, View.VISIBLE);
                if (takeoutGoods.getShopScore().equals("0.5")) {
                    setBackground(R.id.iv_star, R.drawable.star0_5_gray);
                } else if (takeoutGoods.getShopScore().equals("1.0")) {
                    setBackground(R.id.iv_star, R.drawable.star1_gray);

                } else if (takeoutGoods.getShopScore().equals("1.5")) {
                    setBackground(R.id.iv_star, R.drawable.star1_5_gray);

                } else if (takeoutGoods.getShopScore().equals("2.0")) {
                    setBackground(R.id.iv_star, R.drawable.star2_gray);
                } else if (takeoutGoods.getShopScore().equals("2.5")) {
                    setBackground(R.id.iv_star, R.drawable.star2_5_gray);

                } else if (takeoutGoods.getShopScore().equals("3.0")) {
                    setBackground(R.id.iv_star, R.drawable.star3_gray);

                } else if (takeoutGoods.getShopScore().equals("3.5")) {
                    setBackground(R.id.iv_star, R.drawable.star3_5_gray);

                } else if (takeoutGoods.getShopScore().equals("4.0")) {
                    setBackground(R.id.iv_star, R.drawable.star4_gray);

                } else if (takeoutGoods.getShopScore().equals("4.5")) {
                    setBackground(R.id.iv_star, R.drawable.star4_5_gray);

                } else if (takeoutGoods.getShopScore().equals("5.0")) {
                    setBackground(R.id.iv_star, R.drawable.star5_gray);

                }
            }
            TextView tv_printnumber = get(convertView, R.id.tv_printnumber);

            tv_printnumber.setTextColor(context.getResources().getColor(R.color.gray_text));

            // The sale count goes between 已售 and 份, so 12 reads 已售12份. Values are concatenated as
            // they come, so a null count shows as "null".
            tv_printnumber.setText("已售" + takeoutGoods.getSaleCount() + "份");
            TextView tv_oldprice = get(convertView, R.id.tv_oldprice);
            tv_oldprice.setTextColor(context.getResources().getColor(R.color.gray_text));
            // Cost price gets a ￥ prefix and is struck through; present price below gets ￥ only.
            tv_oldprice.setText("￥" + takeoutGoods.getCostPrice());
            tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
            TextView tv_newprice = get(convertView, R.id.tv_newprice);
            tv_newprice.setTextColor(context.getResources().getColor(R.color.gray_text));

            tv_newprice.setText("￥" + takeoutGoods.getPresentPrice());
            TextView tv_star = get(convertView, R.id.tv_star);
            tv_star.setTextColor(context.getResources().getColor(R.color.gray_text));
            // The score text is shown as given with 分 appended, e.g. "4.5" becomes 4.5分, even when
            // the star image is hidden.
            tv_star.setText(takeoutGoods.getShopScore() + "分");
            TextView tv_productname = get(convertView, R.id.tv_productname);
            tv_productname.setTextColor(context.getResources().getColor(R.color.gray_text));

            tv_productname.setText(takeoutGoods.getProductName());
            setBackground(R.id.iv_zan, R.drawable.zan_hui);
            TextView tv_zan = get(convertView, R.id.tv_zan);
            tv_zan.setTextColor(context.getResources().getColor(R.color.gray_text));

            // The praise count is wrapped in parentheses, so 7 reads (7).
            tv_zan.setText("(" + takeoutGoods.getBuyerPraise() + ")");
            // The status block belongs only to the non-zero style and is hidden here; the other
            // branch turns it back on.
            setVisibility(R.id.ll_status, View.GONE);
            // A null business time, base price or dispatch price clears its text, so a reused row
            // shows nothing of the shop it held before.
            if (takeoutGoods.getBusinessTime() != null) {
                TextView tv_period = get(convertView, R.id.tv_period);
                tv_period.setTextColor(context.getResources().getColor(R.color.gray_text));
                tv_period.setText("营业时间:" + takeoutGoods.getBusinessTime());
            } else {
                setText(R.id.tv_period, "");
            }

            if (takeoutGoods.getBasePrice() != null) {
                TextView tv_from_delivery_price = get(convertView, R.id.tv_from_delivery_price);
                tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.gray_text));

                tv_from_delivery_price.setText("起送价:￥" + takeoutGoods.getBasePrice());
            } else {
                setText(R.id.tv_from_delivery_price, "");
            }

            // A dispatch price containing "-" anywhere shows 不配送 in place of a fee. An empty
            // string makes the fee text and its divider INVISIBLE, keeping their space and leaving
            // their old text. Any other value shows 配送费:￥ plus the value. A null price only clears
            // the text and keeps the visibility from the last bind.
            if (takeoutGoods.getDispatchPrice() != null) {
                ImageView iv_divider = get(convertView, R.id.iv_divider);
                TextView tv_shipment = get(convertView, R.id.tv_shipment);
                tv_shipment.setTextColor(context.getResources().getColor(R.color.gray_text));
                if (takeoutGoods.getDispatchPrice().contains("-")) {
                    tv_shipment.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);
                    tv_shipment.setText("不配送");
                } else if (takeoutGoods.getDispatchPrice().equals("")) {
                    tv_shipment.setVisibility(View.INVISIBLE);
                    iv_divider.setVisibility(View.INVISIBLE);
                } else {
                    tv_shipment.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);

                    tv_shipment.setText("配送费:￥" + takeoutGoods.getDispatchPrice());
                }
            } else {
                setText(R.id.tv_shipment, "");
            }
        } else {
            // Any non-zero flag hides iv_rest (INVISIBLE, so it keeps its space). Prices, sales,
            // score, product name and praise turn green, while the name, hours, base price and fee
            // lines use dark gray.
            setVisibility(R.id.iv_rest, View.INVISIBLE);
            String title = takeoutGoods.getShopName();
            TextView tv_name = get(convertView, R.id.tv_name);
            int length = 0;
            LinearLayout ll_icons = get(convertView, R.id.ll_icons);
            // Same icon rebuild and the same 15-minus-icons name budget as the gray branch.
            ll_icons.removeAllViews();
            if (takeoutGoods.getIconList() != null) {
                length = takeoutGoods.getIconList().size();
                for (IconListEntity icon : takeoutGoods.getIconList()) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
                    ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    imageLoader.displayImage(icon.getIconPath(), iv_icon, options);
                    ll_icons.addView(view);
                }

            }
            if (15 - length > 0) {
                if (title.length() > 15 - length)
                    title = title.substring(0, 15 - length) + "...";

            } else
                title = "...";
            tv_name.setText(title);

            tv_name.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
            TextView tv_oldprice = get(convertView, R.id.tv_oldprice);
            tv_oldprice.setTextColor(context.getResources().getColor(R.color.green));
            tv_oldprice.setText("￥" + takeoutGoods.getCostPrice());
            tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
            TextView tv_newprice = get(convertView, R.id.tv_newprice);

            tv_newprice.setTextColor(context.getResources().getColor(R.color.green));

            tv_newprice.setText("￥" + takeoutGoods.getPresentPrice());
            TextView tv_printnumber = get(convertView, R.id.tv_printnumber);

            tv_printnumber.setTextColor(context.getResources().getColor(R.color.green));

            tv_printnumber.setText("已售" + takeoutGoods.getSaleCount() + "份");
            // Same exact-string score match as above but with the coloured star drawables; an
            // unmatched score again keeps the previous background.
            if (takeoutGoods.getShopScore().equals("0.0")) {
                setVisibility(R.id.iv_star, View.GONE);
            } else {
                setVisibility(R.id.iv_star, View.VISIBLE);
                if (takeoutGoods.getShopScore().equals("0.5")) {
                    setBackground(R.id.iv_star, R.drawable.star0_5);
                } else if (takeoutGoods.getShopScore().equals("1.0")) {
                    setBackground(R.id.iv_star, R.drawable.star1);
                } else if (takeoutGoods.getShopScore().equals("1.5")) {
                    setBackground(R.id.iv_star, R.drawable.star1_5);
                } else if (takeoutGoods.getShopScore().equals("2.0")) {
                    setBackground(R.id.iv_star, R.drawable.star2);
                } else if (takeoutGoods.getShopScore().equals("2.5")) {
                    setBackground(R.id.iv_star, R.drawable.star2_5);
                } else if (takeoutGoods.getShopScore().equals("3.0")) {
                    setBackground(R.id.iv_star, R.drawable.star3);
                } else if (takeoutGoods.getShopScore().equals("3.5")) {
                    setBackground(R.id.iv_star, R.drawable.star3_5);
                } else if (takeoutGoods.getShopScore().equals("4.0")) {
                    setBackground(R.id.iv_star, R.drawable.star4);
                } else if (takeoutGoods.getShopScore().equals("4.5")) {
                    setBackground(R.id.iv_star, R.drawable.star4_5);
                } else if (takeoutGoods.getShopScore().equals("5.0")) {
                    setBackground(R.id.iv_star, R.drawable.star5);
                }
            }
            TextView tv_star = get(convertView, R.id.tv_star);
            tv_star.setTextColor(context.getResources().getColor(R.color.green));

            tv_star.setText(takeoutGoods.getShopScore() + "分");
            TextView tv_productname = get(convertView, R.id.tv_productname);
            tv_productname.setTextColor(context.getResources().getColor(R.color.green));

            tv_productname.setText(takeoutGoods.getProductName());
            setBackground(R.id.iv_zan, R.drawable.home_highly_recommend_zan);
            TextView tv_zan = get(convertView, R.id.tv_zan);
            tv_zan.setTextColor(context.getResources().getColor(R.color.green));

            tv_zan.setText("(" + takeoutGoods.getBuyerPraise() + ")");
            // Shown only in this style, so a row last bound in gray gets its status block back.
            setVisibility(R.id.ll_status, View.VISIBLE);
            // An isBusy of exactly 1 picks the red point and 繁\n忙. Any other value, including 0,
            // picks lvyuandian and 良\n好. The \n stacks each two-character label on two lines.
            if (takeoutGoods.getIsBusy() == 1) {
                setBackground(R.id.iv_status, R.drawable.takeout_red_point);
                setText(R.id.tv_status, "繁\n忙");
            } else {
                setBackground(R.id.iv_status, R.drawable.lvyuandian);
                setText(R.id.tv_status, "良\n好");
            }
            if (takeoutGoods.getBusinessTime() != null) {
                TextView tv_period = get(convertView, R.id.tv_period);
                tv_period.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
                tv_period.setText("营业时间:" + takeoutGoods.getBusinessTime());
            } else {
                setText(R.id.tv_period, "");
            }

            if (takeoutGoods.getBasePrice() != null) {
                TextView tv_from_delivery_price = get(convertView, R.id.tv_from_delivery_price);
                tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.dark_gray_text));

                tv_from_delivery_price.setText("起送价:￥" + takeoutGoods.getBasePrice());
            } else {
                setText(R.id.tv_from_delivery_price, "");
            }

            // Same dispatch-price rules as the gray branch, with dark gray text.
            if (takeoutGoods.getDispatchPrice() != null) {
                ImageView iv_divider = get(convertView, R.id.iv_divider);
                TextView tv_shipment = get(convertView, R.id.tv_shipment);
                tv_shipment.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
                if (takeoutGoods.getDispatchPrice().contains("-")) {
                    tv_shipment.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);
                    tv_shipment.setText("不配送");
                } else if (takeoutGoods.getDispatchPrice().equals("")) {
                    tv_shipment.setVisibility(View.INVISIBLE);
                    iv_divider.setVisibility(View.INVISIBLE);
                } else {
                    tv_shipment.setVisibility(View.VISIBLE);
                    iv_divider.setVisibility(View.VISIBLE);

                    tv_shipment.setText("配送费:￥" + takeoutGoods.getDispatchPrice());
                }
            } else {
                setText(R.id.tv_shipment, "");
            }
        }
    }
}
