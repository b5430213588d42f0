/*
 * Renders shop rows with an image, the name with a row of icons, a star score, a praise count,
 * hours, a minimum order and a delivery fee. The shop's showFlag picks one of two styles. When it
 * is true, the row uses dark-gray and green text with the colored star drawables and skips empty
 * fields. When it is false, the row shows the rest marker with gray text, gray stars and a gray
 * praise icon, and skips only null fields. Both styles inflate one item_icon view per icon into
 * ll_icons, load it with the options built in the constructor, and shorten the name to make room
 * for the icons.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorex.personal.beans.result.HomeJingjiaEntity;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HighlyRecommendListAdapter extends BaseAdapter<HomeJingjiaEntity.HomeJingjia> {

	public HighlyRecommendListAdapter(Context context,
			List<HomeJingjiaEntity.HomeJingjia> list) {
		super(context, list);
		
		// Replaces the inherited options with a set that shows the touming drawable while loading,
		// for an empty URI and on failure. It caches on disk only, decodes with power-of-two
		// downsampling into RGB_565, and does not reset the view before loading. The icon loads in
		// onInitView pass these options.
		options = builder.showImageOnLoading(R.drawable.touming)
				.showImageForEmptyUri(R.drawable.touming)
				.showImageOnFail(R.drawable.touming)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.build();
	}

	@Override
	public int getContentView() {
		return R.layout.item_highly_recommend;
	}

	@Override
	public void onInitView(View convertView, int position) {
		HomeJingjiaEntity.HomeJingjia result = getList().get(position);
		displayImage(R.id.iv_pic, result.getImgUrl(), 0.2f, 1.0f);
		// true takes the open-shop style and false the rest style. Each branch sets its own colors
		// and drawables on the same shared views.
		if (result.isShowFlag()) {
			//营业状态下
			setVisibility(R.id.iv_rest, View.INVISIBLE);
			if (result.getShopName() != null) {
				// The name color is set on every bind, so it replaces the gray left by a
				// rest-state row this view showed before.
				TextView tv_name = get(convertView, R.id.tv_name);
				tv_name.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				String title = result.getShopName();
				// length holds the icon count. It stays 0 when the icon list is null, so the name
				// then gets the full 10 characters.
				int length = 0;
				LinearLayout ll_icons = get(convertView, R.id.ll_icons);
				// Cleared first so a reused row doesn't add this shop's icons to the previous
				// shop's, or keep the previous shop's for a shop without an icon list.
				ll_icons.removeAllViews();
				if (result.getIconList() != null) {
					length = result.getIconList().size();
					for (HomeJingjiaEntity.HomeJingjia.Icon icon : result.getIconList()) {
						// Inflated without a parent, so the LinearLayout gives each icon its
						// default layout params when the icon is added.
						View v = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
						ImageView iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
						imageLoader.displayImage(icon.getIconPath(), iv_icon, options);
						ll_icons.addView(v);
					}
				}
				// The name keeps at most 10 minus the icon count characters before "...". With 3
				// icons, a 12-character name becomes its first 7 characters plus "..." and a
				// 6-character name is left as is. With 10 or more icons, only "..." is shown.
				if (10 - length > 0) {
					if (title.length() > 10 - length) {
						title = title.substring(0, 10 - length) + "...";
					}
				} else {
					title = "...";
				}
				tv_name.setText(title);
			}
			// Scores are compared as strings, never parsed.
			if (!TextUtils.isEmpty(result.getShopScore())) {
				// A score of "0.0" or "0" hides the star. Other scores must exactly match one of
				// the half steps from "0.5" to "5.0", so a value such as "4" or "4.8" leaves the
				// star visible with the background it already had.
				if (!result.getShopScore().equals("0.0") && !result.getShopScore().equals("0")) {
					setVisibility(R.id.iv_star, View.VISIBLE);
					if (result.getShopScore().equals("0.5")) {
						setBackground(R.id.iv_star, R.drawable.star0_5);
					} else if (result.getShopScore().equals("1.0")) {
						setBackground(R.id.iv_star, R.drawable.star1);
					} else if (result.getShopScore().equals("1.5")) {
						setBackground(R.id.iv_star, R.drawable.star1_5);
					} else if (result.getShopScore().equals("2.0")) {
						setBackground(R.id.iv_star, R.drawable.star2);
					} else if (result.getShopScore().equals("2.5")) {
						setBackground(R.id.iv_star, R.drawable.star2_5);
					} else if (result.getShopScore().equals("3.0")) {
						setBackground(R.id.iv_star, R.drawable.star3);
					} else if (result.getShopScore().equals("3.5")) {
						setBackground(R.id.iv_star, R.drawable.star3_5);
					} else if (result.getShopScore().equals("4.0")) {
						setBackground(R.id.iv_star, R.drawable.star4);
					} else if (result.getShopScore().equals("4.5")) {
						setBackground(R.id.iv_star, R.drawable.star4_5);
					} else if (result.getShopScore().equals("5.0")) {
						setBackground(R.id.iv_star, R.drawable.star5);
					}
				} else {
					setVisibility(R.id.iv_star, View.GONE);
				}
				// The score text is set for any non-empty score, so a zero score still shows as
				// "0.0分" with no star.
				TextView tv_star = get(convertView, R.id.tv_star);
				tv_star.setTextColor(context.getResources().getColor(R.color.green));
				tv_star.setText(result.getShopScore() + "分");
			}
			TextView tv_zan = get(convertView, R.id.tv_zan);
			// The praise icon is made visible and its drawable set again here because the rest
			// state swaps in the gray one.
			if (!TextUtils.isEmpty(result.getBuyerPraise())) {
				setVisibility(R.id.iv_zan, View.VISIBLE);
				setBackground(R.id.iv_zan, R.drawable.home_highly_recommend_zan);
				tv_zan.setTextColor(context.getResources().getColor(R.color.green));
				tv_zan.setText("(" + result.getBuyerPraise() + ")");
			} else {
				setVisibility(R.id.iv_zan, View.GONE);
				tv_zan.setText("");
			}
			// Hours, minimum order and fee each clear their text when empty, so a reused row shows
			// none of the previous shop's values.
			TextView tv_period = get(convertView, R.id.tv_period);
			if (!TextUtils.isEmpty(result.getDispatchTime())) {
				tv_period.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_period.setText("营业时间:"+result.getDispatchTime());
			} else {
				tv_period.setText("");
			}
			TextView tv_from_delivery_price = get(convertView, R.id.tv_from_delivery_price);
			if (!TextUtils.isEmpty(result.getBasePrice())) {
				tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_from_delivery_price.setText("起送价:￥"+result.getBasePrice());
			} else {
				tv_from_delivery_price.setText("");
			}
			TextView tv_shipment = get(convertView, R.id.tv_shipment);
			if (!TextUtils.isEmpty(result.getDispatchPrice())) {
				tv_shipment.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				// Any "-" in the fee, such as a negative value, shows the no-delivery text instead
				// of a fee.
				if (result.getDispatchPrice().contains("-")) {
					tv_shipment.setText("不配送");
				} else {
					tv_shipment.setText("配送费:￥" + result.getDispatchPrice());
				}
			} else {
				tv_shipment.setText("");
			}
			// The divider appears only when both the minimum order and the delivery fee are
			// non-empty.
			if (!TextUtils.isEmpty(result.getDispatchPrice()) && !TextUtils.isEmpty(result.getBasePrice())) {
				setVisibility(R.id.iv_divider, View.VISIBLE);
			} else {
				setVisibility(R.id.iv_divider, View.GONE);
			}
		} else {
			//休息状态下
			setVisibility(R.id.iv_rest, View.VISIBLE);
			// A reused row may have hidden the divider for an open shop missing a price.
			setVisibility(R.id.iv_divider, View.VISIBLE);
			// The rest state checks only for null, which clears the praise, hours and prices.
			// Empty strings still render, e.g. an empty praise count shows as "()".
			if (result.getShopName() != null) {
				// Same icon and truncation steps as the open state, only with gray text.
				TextView tv_name = get(convertView, R.id.tv_name);
				tv_name.setTextColor(context.getResources().getColor(R.color.gray_text));
				String title = result.getShopName();
				int length = 0;
				LinearLayout ll_icons = get(convertView, R.id.ll_icons);
				ll_icons.removeAllViews();
				if (result.getIconList() != null) {
					length = result.getIconList().size();
					for (HomeJingjiaEntity.HomeJingjia.Icon icon : result.getIconList()) {
						View v = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
						ImageView iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
						imageLoader.displayImage(icon.getIconPath(), iv_icon, options);
						ll_icons.addView(v);
					}
				}
				if (10 - length > 0) {
					if (title.length() > 10 - length) {
						title = title.substring(0, 10 - length) + "...";
					}
				} else {
					title = "...";
				}
				tv_name.setText(title);
			}
			// Same string matching of the score as the open state, mapped to the gray star
			// drawables.
			if (result.getShopScore() != null) {
				if (!result.getShopScore().equals("0.0") && !result.getShopScore().equals("0")) {
					setVisibility(R.id.iv_star, View.VISIBLE);
					if (result.getShopScore().equals("0.5")) {
						setBackground(R.id.iv_star, R.drawable.star0_5_gray);
					} else if (result.getShopScore().equals("1.0")) {
						setBackground(R.id.iv_star, R.drawable.star1_gray);
					} else if (result.getShopScore().equals("1.5")) {
						setBackground(R.id.iv_star, R.drawable.star1_5_gray);
					} else if (result.getShopScore().equals("2.0")) {
						setBackground(R.id.iv_star, R.drawable.star2_gray);
					} else if (result.getShopScore().equals("2.5")) {
						setBackground(R.id.iv_star, R.drawable.star2_5_gray);
					} else if (result.getShopScore().equals("3.0")) {
						setBackground(R.id.iv_star, R.drawable.star3_gray);
					} else if (result.getShopScore().equals("3.5")) {
						setBackground(R.id.iv_star, R.drawable.star3_5_gray);
					} else if (result.getShopScore().equals("4.0")) {
						setBackground(R.id.iv_star, R.drawable.star4_gray);
					} else if (result.getShopScore().equals("4.5")) {
						setBackground(R.id.iv_star, R.drawable.star4_5_gray);
					} else if (result.getShopScore().equals("5.0")) {
						setBackground(R.id.iv_star, R.drawable.star5_gray);
					}
				} else {
					setVisibility(R.id.iv_star, View.GONE);
				}
				TextView tv_star = get(convertView, R.id.tv_star);
				tv_star.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_star.setText(result.getShopScore() + "分");
			}
			//未营业状态下点赞图标显示为灰色
			setVisibility(R.id.iv_zan, View.VISIBLE);
			setBackground(R.id.iv_zan, R.drawable.zan_hui);
			if (result.getBuyerPraise() != null) {
				TextView tv_zan = get(convertView, R.id.tv_zan);
				tv_zan.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_zan.setText("(" + result.getBuyerPraise() + ")");
			} else {
				setText(R.id.tv_zan, "");
			}
			if (result.getDispatchTime() != null) {
				TextView tv_period = get(convertView, R.id.tv_period);
				tv_period.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_period.setText("营业时间:"+result.getDispatchTime());
			} else {
				setText(R.id.tv_period, "");
			}
			if (result.getBasePrice() != null) {
				TextView tv_from_delivery_price = get(convertView, R.id.tv_from_delivery_price);
				tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_from_delivery_price.setText("起送价:￥"+result.getBasePrice());
			} else {
				setText(R.id.tv_from_delivery_price, "");
			}
			if (result.getDispatchPrice() != null) {
				TextView tv_shipment = get(convertView, R.id.tv_shipment);
				tv_shipment.setTextColor(context.getResources().getColor(R.color.gray_text));
				// Same "-" rule as the open state, giving the no-delivery text.
				if (result.getDispatchPrice().contains("-")) {
					tv_shipment.setText("不配送");
				} else {
					tv_shipment.setText("配送费:￥" + result.getDispatchPrice());
				}
			} else {
				setText(R.id.tv_shipment, "");
			}
		}
	}

}
