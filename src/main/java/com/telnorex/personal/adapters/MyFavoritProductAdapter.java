/*
 * Binds favorite business entries to product rows in one of two styles chosen by the show flag. A
 * flag of 0 shows the rest marker and grays the name, prices, reputation and delivery text; any
 * other value hides the marker and uses dark gray and green. Both branches run the same steps:
 * refill the icon strip from the entry's icon list, shorten the name to fit beside those icons,
 * then fill the sold count, prices, reputation, business hours, minimum order price and delivery
 * fee. Hours, minimum order and delivery fee get empty text when null.
 */
package com.telnorex.personal.adapters;

import android.annotation.SuppressLint;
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

public class MyFavoritProductAdapter extends BaseAdapter<BusinessListEntity> {

	public MyFavoritProductAdapter(Context context,
			List<BusinessListEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_product;
	}

	/**
	 * Icon rows are inflated with a null parent, which is what the lint suppression covers.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onInitView(View convertView, int position) {
		BusinessListEntity entity = getList().get(position);
		displayImage(R.id.iv_pic, entity.getImgUrl(), 153F / 765F, 1f);
		if (entity.getShowFlag() == 0) {
			setVisibility(R.id.iv_rest, View.VISIBLE);
			TextView tv_name = get(convertView, R.id.tv_name);
			tv_name.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			String productName = entity.getProductName();
			// Number of icons placed beside the name; each icon takes one character from the
			// name's 15-character budget.
			int sizeIcon = 0;
			LinearLayout ll_icons = get(convertView, R.id.ll_icons);
			// Rows are reused, so old icons are cleared before this item's icons, if any, are added.
			ll_icons.removeAllViews();
			if (entity.getIconList() != null) {
				sizeIcon = entity.getIconList().size();
				for (IconListEntity icon : entity.getIconList()) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) view
							.findViewById(R.id.iv_icon);
					imageLoader.displayImage(icon.getIconPath(), iv_icon,
							options);
					ll_icons.addView(view);
				}
			}
			// The name budget is 15 minus the icon count. With 3 icons, a 20-character name
			// becomes its first 12 characters plus "...", while a 12-character name stays whole.
			// With 15 or more icons the name is just "...".
			if (15 - sizeIcon > 0) {
				if (productName.length() > 15 - sizeIcon) {
					productName = productName.substring(0, 15 - sizeIcon)
							+ "...";
				}
			} else {
				productName = "...";
			}
			tv_name.setText(productName);
			TextView tv_printnumber = get(convertView, R.id.tv_printnumber);
			tv_printnumber.setText("已售" + entity.getSaleCount() + "份");
			// 原价
			TextView tv_OldPrice = get(convertView, R.id.tv_oldprice);
			tv_OldPrice.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			tv_OldPrice.setText("￥" + entity.getCostPrice());
			// 代表原价的横线
			tv_OldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// 现价
			TextView tv_newPrice = get(convertView, R.id.tv_newprice);
			tv_newPrice.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			tv_newPrice.setText("￥" + entity.getPresentPrice());
			// Grayed thumbs-up drawable; the other branch sets the highlighted one, so every bind
			// has to set it.
			setBackground(R.id.iv_zan, R.drawable.zan_hui);
			TextView tv_zan = get(convertView, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			tv_zan.setText("(" + entity.getReputation() + ")");
			// 营业时间
			if (entity.getBusinessTime() != null) {
				TextView tvPeriod = get(convertView, R.id.tv_period);
				tvPeriod.setTextColor(context.getResources().getColor(
						R.color.gray_text));
				tvPeriod.setText("营业时间:" + entity.getBusinessTime());
			} else {
				// Cleared rather than skipped, so a reused row does not keep another entry's
				// hours.
				setText(R.id.tv_period, "");
			}
			// 起送价
			if (entity.getBasePrice() != null) {
				TextView tvFromDeliveryPrice = get(convertView,
						R.id.tv_from_delivery_price);
				tvFromDeliveryPrice.setTextColor(context.getResources()
						.getColor(R.color.gray_text));
				tvFromDeliveryPrice.setText("起送价:￥"
						+ entity.getBasePrice());
			} else {
				setText(R.id.tv_from_delivery_price, "");
			}
			// 配送费
			if (entity.getDispatchPrice() != null) {
				TextView tvShipment = get(convertView, R.id.tv_shipment);
				tvShipment.setTextColor(context.getResources().getColor(
						R.color.gray_text));
				// A dispatch price containing a minus sign is shown as no delivery. An empty one
				// hides the view while keeping its space, and any other value is shown as the fee.
				// Visibility is set in every case because a reused row may have been hidden
				// earlier.
				if (entity.getDispatchPrice().contains("-")) {
					tvShipment.setVisibility(View.VISIBLE);
					tvShipment.setText("不配送");
				} else if (entity.getDispatchPrice().equals("")) {
					tvShipment.setVisibility(View.INVISIBLE);
				} else {
					tvShipment.setVisibility(View.VISIBLE);
					tvShipment.setText("配送费:￥"
							+ entity.getDispatchPrice());
				}
			} else {
				// A null dispatch price clears the text but leaves the view's visibility as it
				// was.
				setText(R.id.tv_shipment, "");
			}
		} else {
			// Any nonzero flag hides the marker with INVISIBLE, so the layout keeps its space.
			// Name, hours and delivery text are dark gray, while present price, sold count and
			// reputation are green.
			setVisibility(R.id.iv_rest, View.INVISIBLE);
			TextView tv_name = get(convertView, R.id.tv_name);
			tv_name.setTextColor(context.getResources().getColor(
					R.color.dark_gray_text));

			String productName = entity.getProductName();
			int sizeIcon = 0;
			LinearLayout ll_icons = get(convertView, R.id.ll_icons);
			ll_icons.removeAllViews();
			if (entity.getIconList() != null) {
				sizeIcon = entity.getIconList().size();
				for (IconListEntity icon : entity.getIconList()) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) view
							.findViewById(R.id.iv_icon);
					imageLoader.displayImage(icon.getIconPath(), iv_icon,
							options);
					ll_icons.addView(view);
				}
			}
			// Same 15-character budget as the grayed branch, for example 14 icons leave room for
			// one character before "...".
			if (15 - sizeIcon > 0) {
				if (productName.length() > 15 - sizeIcon) {
					productName = productName.substring(0, 15 - sizeIcon)
							+ "...";
				}
			} else {
				productName = "...";
			}
			tv_name.setText(productName);

			TextView tv_OldPrice = get(convertView, R.id.tv_oldprice);
			tv_OldPrice.setText("￥" + entity.getCostPrice());
			// 代表原价的横线
			tv_OldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// 现价
			TextView tv_newPrice = get(convertView, R.id.tv_newprice);
			tv_newPrice.setTextColor(context.getResources().getColor(
					R.color.green));
			tv_newPrice.setText("￥" + entity.getPresentPrice());
			TextView tv_printnumber = get(convertView, R.id.tv_printnumber);
			tv_printnumber.setTextColor(context.getResources().getColor(
					R.color.green));
			tv_printnumber.setText("已售" + entity.getSaleCount() + "份");
			// Highlighted thumbs-up drawable, replacing the grayed one a reused row may carry.
			setBackground(R.id.iv_zan, R.drawable.home_highly_recommend_zan);
			TextView tv_zan = get(convertView, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(R.color.green));
			tv_zan.setText("(" + entity.getReputation() + ")");
			// 营业时间
			if (entity.getBusinessTime() != null) {
				TextView tvPeriod = get(convertView, R.id.tv_period);
				tvPeriod.setTextColor(context.getResources().getColor(
						R.color.dark_gray_text));
				tvPeriod.setText("营业时间:" + entity.getBusinessTime());
			} else {
				setText(R.id.tv_period, "");
			}
			// 起送价
			if (entity.getBasePrice() != null) {
				TextView tvFromDeliveryPrice = get(convertView,
						R.id.tv_from_delivery_price);
				tvFromDeliveryPrice.setTextColor(context.getResources()
						.getColor(R.color.dark_gray_text));
				tvFromDeliveryPrice.setText("起送价:￥"
						+ entity.getBasePrice());
			} else {
				setText(R.id.tv_from_delivery_price, "");
			}
			// 配送费
			if (entity.getDispatchPrice() != null) {
				TextView tvShipment = get(convertView, R.id.tv_shipment);
				tvShipment.setTextColor(context.getResources().getColor(
						R.color.dark_gray_text));
				// Same dispatch rules as the grayed branch, with dark gray text.
				if (entity.getDispatchPrice().contains("-")) {
					tvShipment.setVisibility(View.VISIBLE);
					tvShipment.setText("不配送");
				} else if (entity.getDispatchPrice().equals("")) {
					tvShipment.setVisibility(View.INVISIBLE);
				} else {
					tvShipment.setVisibility(View.VISIBLE);
					tvShipment.setText("配送费:￥"
							+ entity.getDispatchPrice());
				}
			} else {
				setText(R.id.tv_shipment, "");
			}
		}
	}

}
