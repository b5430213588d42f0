/*
 * Binds a shop list into item_takeout_shop rows and picks one of two full styles by shopStatus: 0
 * shows a closed shop in gray with the rest badge, and any other value shows an open shop in green
 * and dark gray with a busy or good status mark. Both branches fill the same views: they inflate
 * one icon view per entry of the icon list, cut the name to leave room for the icons and choose a
 * star drawable from the score. Each branch sets its own colors and visibilities, so a recycled
 * row that switches between open and closed shops is redrawn in the matching style.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorex.personal.beans.result.TakeoutGoods;
import com.telnorex.personal.beans.result.TakeoutGoods.Icon;
import com.example.android_wanzun.R;

import java.util.List;

public class TakeoutShopsListAdapter extends BaseAdapter<TakeoutGoods> {

	public TakeoutShopsListAdapter(Context context, List<TakeoutGoods> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_takeout_shop;
	}

	@Override
	public void onInitView(View view, int position) {
		TakeoutGoods takeoutGoods = getList().get(position);

		// 图标
		displayImage(R.id.iv_pic, takeoutGoods.getShopImg(), 0.21f, 1);

		// 店铺中含有不同图标的数量，用于字段截取
		int iconSize = 0;

		// 是否营业
		if (takeoutGoods.getShopStatus() == 0) {
			// 已打烊
			setVisibility(R.id.iv_rest, View.VISIBLE);
			// 名字
			String shopName = takeoutGoods.getShopName();
			TextView tv_name = get(view, R.id.tv_name);
			LinearLayout ll_icons = get(view, R.id.ll_icons);
			// Cleared first because a recycled row still holds the icons of the shop it showed
			// before, also for a shop without an icon list.
			ll_icons.removeAllViews();
			if (takeoutGoods.getIconList() != null) {
				// 修改图标数量
				iconSize = takeoutGoods.getIconList().size();

				View v = null;
				for (Icon icon : takeoutGoods.getIconList()) {
					// Each icon gets a freshly inflated item_icon view loaded through the base
					// class's imageLoader and options, so ll_icons ends up with one child per
					// icon.
					v = LayoutInflater.from(context).inflate(
							R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) v
							.findViewById(R.id.iv_icon);
					imageLoader.displayImage(icon.getIconPath(), iv_icon,
							options);

					ll_icons.addView(v);
				}
			}

			// The name budget is 10 characters minus one per icon. Example: with 3 icons the
			// budget is 7, so a 9-character name becomes its first 7 characters plus "...", a
			// 7-character name stays whole, and 10 or more icons replace the name with just "...".
			if (10 - iconSize > 0) {
				if (shopName.length() > (10 - iconSize)) {
					shopName = shopName.substring(0, 10 - iconSize) + "...";
				}
			} else {
				shopName = "...";
			}
			tv_name.setText(shopName);

			// 星级
			if (takeoutGoods.getScore() == 0) {
				setVisibility(R.id.iv_star, View.GONE);
			} else {
				setVisibility(R.id.iv_star, View.VISIBLE);

				// Scores are compared with == against exact half steps from 0.5 to 5; any other
				// non-zero value matches no branch and leaves the star background as it was.
				// Closed shops use the gray variants.
				if (takeoutGoods.getScore() == 0.5) {
					setBackground(R.id.iv_star, R.drawable.star0_5_gray);
				} else if (takeoutGoods.getScore() == 1) {
					setBackground(R.id.iv_star, R.drawable.star1_gray);
				} else if (takeoutGoods.getScore() == 1.5) {
					setBackground(R.id.iv_star, R.drawable.star1_5_gray);
				} else if (takeoutGoods.getScore() == 2) {
					setBackground(R.id.iv_star, R.drawable.star2_gray);
				} else if (takeoutGoods.getScore() == 2.5) {
					setBackground(R.id.iv_star, R.drawable.star2_5_gray);
				} else if (takeoutGoods.getScore() == 3) {
					setBackground(R.id.iv_star, R.drawable.star3_gray);
				} else if (takeoutGoods.getScore() == 3.5) {
					setBackground(R.id.iv_star, R.drawable.star3_5_gray);
				} else if (takeoutGoods.getScore() == 4) {
					setBackground(R.id.iv_star, R.drawable.star4_gray);
				} else if (takeoutGoods.getScore() == 4.5) {
					setBackground(R.id.iv_star, R.drawable.star4_5_gray);
				} else if (takeoutGoods.getScore() == 5) {
					setBackground(R.id.iv_star, R.drawable.star5_gray);
				}
			}

			// 分数
			TextView tv_star = get(view, R.id.tv_star);
			tv_star.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			tv_star.setText(takeoutGoods.getScore() + "分");

			// 点赞图标
			setBackground(R.id.iv_zan, R.drawable.zan_hui);
			// 点赞数量
			TextView tv_zan = get(view, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			tv_zan.setText("(" + takeoutGoods.getReputation() + ")");

			// 是否营业和比较忙
			setVisibility(R.id.ll_status, View.GONE);

			// 营业时间
			if (takeoutGoods.getBusTime() != null) {
				TextView tv_period = get(view, R.id.tv_period);
				tv_period.setTextColor(context.getResources().getColor(
						R.color.gray_text));
				tv_period.setText("营业时间:" + takeoutGoods.getBusTime());
			} else {
				// Cleared explicitly so a recycled row does not keep the opening hours of the shop
				// it showed before.
				setText(R.id.tv_period, "");
			}
			// 起送价
			if (takeoutGoods.getBaseprice() != null) {
				TextView tv_from_delivery_price = get(view,
						R.id.tv_from_delivery_price);
				tv_from_delivery_price.setTextColor(context.getResources()
						.getColor(R.color.gray_text));
				tv_from_delivery_price.setText("起送价:￥"
						+ takeoutGoods.getBaseprice());
			} else {
				setText(R.id.tv_from_delivery_price, "");
			}
			// 配送费
			if (takeoutGoods.getDispatchPrice() != null) {
				TextView tv_shipment = get(view, R.id.tv_shipment);
				tv_shipment.setTextColor(context.getResources().getColor(
						R.color.gray_text));
				// A dispatch price containing a minus sign, such as "-1", is shown as a
				// no-delivery label instead of a fee.
				if (takeoutGoods.getDispatchPrice().contains("-")) {
					tv_shipment.setText("不配送");
				} else {
					tv_shipment.setText("配送费:￥" + takeoutGoods.getDispatchPrice());
				}
			} else {
				setText(R.id.tv_shipment, "");
			}
		} else {
			// 在营业
			setVisibility(R.id.iv_rest, View.INVISIBLE);
			// 名字
			String shopName = takeoutGoods.getShopName();
			TextView tv_name = get(view, R.id.tv_name);
			LinearLayout ll_icons = get(view, R.id.ll_icons);
			ll_icons.removeAllViews();
			if (takeoutGoods.getIconList() != null) {
				// 修改图标数量
				iconSize = takeoutGoods.getIconList().size();

				View v = null;
				for (Icon icon : takeoutGoods.getIconList()) {
					v = LayoutInflater.from(context).inflate(
							R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) v
							.findViewById(R.id.iv_icon);
					imageLoader.displayImage(icon.getIconPath(), iv_icon,
							options);

					ll_icons.addView(v);
				}
			}

			if (10 - iconSize > 0) {
				if (shopName.length() > (10 - iconSize)) {
					shopName = shopName.substring(0, 10 - iconSize) + "...";
				}
			} else {
				shopName = "...";
			}
			tv_name.setText(shopName);

			// 星级
			if (takeoutGoods.getScore() == 0) {
				setVisibility(R.id.iv_star, View.GONE);
			} else {
				setVisibility(R.id.iv_star, View.VISIBLE);

				// Uses the same half-step matching as the closed branch, but with the colored star
				// drawables.
				if (takeoutGoods.getScore() == 0.5) {
					setBackground(R.id.iv_star, R.drawable.star0_5);
				} else if (takeoutGoods.getScore() == 1) {
					setBackground(R.id.iv_star, R.drawable.star1);
				} else if (takeoutGoods.getScore() == 1.5) {
					setBackground(R.id.iv_star, R.drawable.star1_5);
				} else if (takeoutGoods.getScore() == 2) {
					setBackground(R.id.iv_star, R.drawable.star2);
				} else if (takeoutGoods.getScore() == 2.5) {
					setBackground(R.id.iv_star, R.drawable.star2_5);
				} else if (takeoutGoods.getScore() == 3) {
					setBackground(R.id.iv_star, R.drawable.star3);
				} else if (takeoutGoods.getScore() == 3.5) {
					setBackground(R.id.iv_star, R.drawable.star3_5);
				} else if (takeoutGoods.getScore() == 4) {
					setBackground(R.id.iv_star, R.drawable.star4);
				} else if (takeoutGoods.getScore() == 4.5) {
					setBackground(R.id.iv_star, R.drawable.star4_5);
				} else if (takeoutGoods.getScore() == 5) {
					setBackground(R.id.iv_star, R.drawable.star5);
				}
			}

			// 分数
			TextView tv_star = get(view, R.id.tv_star);
			// Open shops color the score and the reputation green, replacing the gray that a
			// recycled closed-shop row may have set.
			tv_star.setTextColor(context.getResources().getColor(R.color.green));
			tv_star.setText(takeoutGoods.getScore() + "分");

			// 点赞图标
			setBackground(R.id.iv_zan, R.drawable.home_highly_recommend_zan);
			// 点赞数量
			TextView tv_zan = get(view, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(R.color.green));
			tv_zan.setText("(" + takeoutGoods.getReputation() + ")");

			// 是否营业和比较忙
			setVisibility(R.id.ll_status, View.VISIBLE);
			// Only an isBusy of exactly 1 counts as busy; any other value shows the good status
			// with the lvyuandian drawable.
			if (takeoutGoods.getIsBusy() == 1) {
				// 繁忙
				setBackground(R.id.iv_status, R.drawable.takeout_red_point);
				// The newline stacks the two status characters vertically.
				setText(R.id.tv_status, "繁\n忙");
			} else {
				// 良好
				setBackground(R.id.iv_status, R.drawable.lvyuandian);
				setText(R.id.tv_status, "良\n好");
			}

			// 营业时间
			if (takeoutGoods.getBusTime() != null) {
				TextView tv_period = get(view, R.id.tv_period);
				// Open shops draw the detail lines in dark gray instead of the gray used for
				// closed shops.
				tv_period.setTextColor(context.getResources().getColor(
						R.color.dark_gray_text));
				tv_period.setText("营业时间:" + takeoutGoods.getBusTime());
			} else {
				setText(R.id.tv_period, "");
			}
			// 起送价
			if (takeoutGoods.getBaseprice() != null) {
				TextView tv_from_delivery_price = get(view,
						R.id.tv_from_delivery_price);
				tv_from_delivery_price.setTextColor(context.getResources()
						.getColor(R.color.dark_gray_text));
				tv_from_delivery_price.setText("起送价:￥"
						+ takeoutGoods.getBaseprice());
			} else {
				setText(R.id.tv_from_delivery_price, "");
			}
			// 配送费
			if (takeoutGoods.getDispatchPrice() != null) {
				TextView tv_shipment = get(view, R.id.tv_shipment);
				tv_shipment.setTextColor(context.getResources().getColor(
						R.color.dark_gray_text));
				// Same minus-sign rule as in the closed branch.
				if (takeoutGoods.getDispatchPrice().contains("-")) {
					tv_shipment.setText("不配送");
				} else {
					tv_shipment.setText("配送费:￥" + takeoutGoods.getDispatchPrice());
				}
			} else {
				setText(R.id.tv_shipment, "");
			}
		}
	}
}
