/*
 * Binds each shop to a product row in one of two styles chosen by showFlag. A showFlag of 0 shows
 * the rest marker, greys every text and clears the product name. Any other value hides the marker,
 * shows the product name, prices, likes and sales in green, and shows the shop details in dark
 * gray. Both styles rebuild the icon strip and shorten the shop name so it fits beside the icons.
 * Both also fill the hours, minimum order and delivery fee by the same rules.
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

@SuppressLint("ResourceAsColor")
public class ProductAdapter extends BaseAdapter<BusinessListEntity> {

	public ProductAdapter(Context context, List<BusinessListEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_product;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInitView(View contentView, int position) {
		BusinessListEntity businessListEntity = getList().get(position);
		
		displayImage(R.id.iv_pic, businessListEntity.getImgUrl(), 0.21f, 1);
		
		// Any showFlag other than 0, negative values included, takes the second style.
		if (businessListEntity.getShowFlag() == 0) {
			setVisibility(R.id.iv_rest, View.VISIBLE);
			String title = businessListEntity.getShopName();
			TextView tv_name = get(contentView, R.id.tv_name);
			// Text colours are set on every bind in both styles because a recycled row may come
			// from the other style.
			tv_name.setTextColor(context.getResources().getColor(R.color.gray_text));
			
			int length=0;
			LinearLayout ll_icons=get(contentView, R.id.ll_icons);
			// The row may be recycled, so old icons are removed before this shop's icons, if any,
			// are added.
			ll_icons.removeAllViews();
			// A null icon list leaves the strip empty and the name limit at 10 characters.
			if (businessListEntity.getIconList()!=null) {
				length =businessListEntity.getIconList().size();
				for (IconListEntity iconList:businessListEntity.getIconList()) {
					// Each icon gets its own inflated view and is loaded through the parent's
					// shared imageLoader and options.
					View view  = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
					ImageView iv_icon =  (ImageView) view.findViewById(R.id.iv_icon);
					imageLoader.displayImage(iconList.getIconPath(), iv_icon, options);
					ll_icons.addView(view);
				}
			}
			
			// The name may use 10 characters minus one per icon. With 3 icons the limit is 7, so a
			// 9-character name becomes its first 7 characters followed by "...", while a
			// 6-character name is kept whole. With 10 or more icons only "..." is shown.
			if (10-length>0) {
				title = title.length() > 10-length ? (title.substring(0, 10-length) + "...") : title;
			}else {
				title = "...";
			}
			tv_name.setText(title);
			setText(R.id.tv_productname, ""); // a reused row may hold an open shop's product
			TextView tv_printnumber = get(contentView, R.id.tv_printnumber);
			tv_printnumber.setTextColor(context.getResources().getColor(R.color.gray_text));
			tv_printnumber.setText("已售" + businessListEntity.getSaleCount() + "份");
			TextView tv_oldprice = get(contentView, R.id.tv_oldprice);
			tv_oldprice.setTextColor(context.getResources().getColor(R.color.gray_text));
			tv_oldprice.setText("￥" + businessListEntity.getCostPrice());
			// The cost price is drawn struck through beside the present price.
			tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			TextView tv_newprice = get(contentView, R.id.tv_newprice);
			tv_newprice.setTextColor(context.getResources().getColor(R.color.gray_text));
			tv_newprice.setText("￥" + businessListEntity.getPresentPrice());
			setBackground(R.id.iv_zan,R.drawable.zan_hui);
			TextView tv_zan = get(contentView, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(R.color.gray_text));
			// In this style the like counter shows the sale count; the other style shows the
			// reputation value there.
			tv_zan.setText("("+ businessListEntity.getSaleCount() + ")");
			
			// Optional fields: a null value clears the view's text and leaves its colour.
			if (businessListEntity.getBusinessTime()!=null) {
				TextView tv_period = get(contentView, R.id.tv_period);
				tv_period.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_period.setText("营业时间:"+businessListEntity.getBusinessTime());
			}else {
				setText(R.id.tv_period, "");
			}
			if (businessListEntity.getBasePrice()!=null) {
				
				TextView tv_from_delivery_price = get(contentView, R.id.tv_from_delivery_price);
				tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_from_delivery_price.setText("起送价:￥"+businessListEntity.getBasePrice());
			}else {
				setText(R.id.tv_from_delivery_price, "");
			}
			if (businessListEntity.getDispatchPrice()!=null) {
				
				TextView tv_shipment = get(contentView, R.id.tv_shipment);
				tv_shipment.setTextColor(context.getResources().getColor(R.color.gray_text));
			
				// A fee containing "-" shows the 不配送 label. An empty string hides the view but
				// keeps its space. Any other value is shown as the fee.
				if (businessListEntity.getDispatchPrice().contains("-")) {
					tv_shipment.setVisibility(View.VISIBLE);
					tv_shipment.setText("不配送");
				}else if (businessListEntity.getDispatchPrice().equals("")) {
					tv_shipment.setVisibility(View.INVISIBLE);
				}else {
					tv_shipment.setVisibility(View.VISIBLE);
					tv_shipment.setText("配送费:￥"+businessListEntity.getDispatchPrice());
				}
				
			}else {
				// A null fee only clears the text, so the view keeps the colour and visibility a
				// previous bind gave it.
				setText(R.id.tv_shipment, "");
			}
		} else {
			setVisibility(R.id.iv_rest, View.INVISIBLE);
			String title = businessListEntity.getShopName();
			TextView tv_name = get(contentView, R.id.tv_name);
			tv_name.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
		
			int length =0;
			LinearLayout ll_icons=get(contentView, R.id.ll_icons);
			// The icon rebuild and the name shortening here match the other style, so the name
			// limit depends only on the icon count.
			ll_icons.removeAllViews();
			if (businessListEntity.getIconList()!=null) {
				 length =businessListEntity.getIconList().size();
				for (IconListEntity iconList:businessListEntity.getIconList()) {
					View view  = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
					ImageView iv_icon =  (ImageView) view.findViewById(R.id.iv_icon);
					imageLoader.displayImage(iconList.getIconPath(), iv_icon, options);
					ll_icons.addView(view);
				}
			}
			if (10-length>0) {
				title = title.length() > 10-length ? (title.substring(0, 10-length) + "...") : title;
			}else {
				title = "...";
			}
			tv_name.setText(title);
			
			TextView tv_productname = get(contentView, R.id.tv_productname);
			tv_productname.setTextColor(context.getResources().getColor(
					R.color.green));
			tv_productname.setText(businessListEntity.getProductName());

			TextView tv_oldprice = get(contentView, R.id.tv_oldprice);
			tv_oldprice.setTextColor(context.getResources().getColor(R.color.green));
			tv_oldprice.setText("￥" + businessListEntity.getCostPrice());
			tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			TextView tv_newprice = get(contentView, R.id.tv_newprice);
			tv_newprice.setTextColor(context.getResources().getColor(
					R.color.green));
			tv_newprice.setText("￥" + businessListEntity.getPresentPrice());
			
			setBackground(R.id.iv_zan,R.drawable.home_highly_recommend_zan);
			TextView tv_zan = get(contentView, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(
							R.color.green));
			tv_zan.setText("("+ businessListEntity.getReputation() + ")");

			TextView tv_printnumber = get(contentView, R.id.tv_printnumber);
			tv_printnumber.setTextColor(context.getResources().getColor(
					R.color.green));
			tv_printnumber.setText("已售" + businessListEntity.getSaleCount()
					+ "份");
			
			if (businessListEntity.getBusinessTime()!=null) {
				TextView tv_period = get(contentView, R.id.tv_period);
				tv_period.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_period.setText("营业时间:"+businessListEntity.getBusinessTime());
			}else {
				setText(R.id.tv_period, "");
			}
			if (businessListEntity.getBasePrice()!=null) {
				
				TextView tv_from_delivery_price = get(contentView, R.id.tv_from_delivery_price);
				tv_from_delivery_price.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_from_delivery_price.setText("起送价:￥"+businessListEntity.getBasePrice());
			}else {
				setText(R.id.tv_from_delivery_price, "");
			}
			if (businessListEntity.getDispatchPrice()!=null) {
				
				TextView tv_shipment = get(contentView, R.id.tv_shipment);
				tv_shipment.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
			
				// The fee rule is the same three-way rule as in the gray style; only the text
				// colour differs.
				if (businessListEntity.getDispatchPrice().contains("-")) {
					tv_shipment.setVisibility(View.VISIBLE);
					tv_shipment.setText("不配送");
				}else if (businessListEntity.getDispatchPrice().equals("")) {
					tv_shipment.setVisibility(View.INVISIBLE);
				}else {
					tv_shipment.setVisibility(View.VISIBLE);
					tv_shipment.setText("配送费:￥"+businessListEntity.getDispatchPrice());
				}
			
			}else {
				setText(R.id.tv_shipment, "");
			}
			
		}

	}
}
