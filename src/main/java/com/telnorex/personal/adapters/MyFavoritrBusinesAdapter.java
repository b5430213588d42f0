/*
 * Fills one favourite-shop row from a BusinessListEntity, in the layout given by getContentView,
 * while the BaseAdapter parent holds the list. onInitView takes one of two branches on showFlag.
 * When it is 0, the rest marker shows and the text, stars and like icon use gray resources. For
 * any other value, the marker is hidden and green or dark-gray resources are used. Both branches
 * run the same steps in the same order: cover image, icon strip and shortened name, score and
 * stars, reputation count, hours, minimum order price and delivery fee.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorex.personal.beans.result.BusinessListEntity;
import com.telnorex.personal.beans.result.IconListEntity;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * The type argument makes getList() return BusinessListEntity items, so onInitView can read its
 * row's entity by position without a cast.
 */
public class MyFavoritrBusinesAdapter extends BaseAdapter<BusinessListEntity> {

	/**
	 * Passes both to the parent. onInitView later reads rows through getList() and uses the
	 * context field for colours and for inflating icons.
	 */
	public MyFavoritrBusinesAdapter(Context context,List<BusinessListEntity> list) {
		super(context,list);
	}

	@Override
	public int getContentView() {
		// onInitView finds every widget it touches by id, so each id it uses must exist in this
		// layout.
		return R.layout.item_sc_busines;
	}

	@Override
	public void onInitView(View v, int position) {
		// position indexes the parent's list and must be below its size. Every value shown in the
		// row comes from this one entity.
		BusinessListEntity businessListEntity=getList().get(position);
		//商家主页背景
		displayImage(R.id.iv_pic, businessListEntity.getImgUrl(), 0.2f, 1.0f);
		//店铺是否营业
		if (0==businessListEntity.getShowFlag()) {
			// Only showFlag 0 takes this gray branch. Any other value, not just 1, takes the else
			// branch.
			setVisibility(R.id.iv_rest,View.VISIBLE);
			TextView tv_name= get(v, R.id.tv_name);
			tv_name.setTextColor(context.getResources().getColor(R.color.gray_text));
			//店铺logo
			String str = businessListEntity.getShopName();
			// logosize stays 0 when the icon list is null, so the name then gets the full
			// 15-character budget.
			int logosize = 0;
			LinearLayout ll_icons = get(v, R.id.ll_icons);
			// Rows can be reused, so old icons are cleared before this shop's icons are added.
			// Without this they would pile up, or stay on a shop whose icon list is null.
			ll_icons.removeAllViews();
			if (null!=businessListEntity.getIconList()) {
				 logosize = businessListEntity.getIconList().size();
				
				for (IconListEntity iconListEntity : businessListEntity.getIconList()) {
					// One item_icon view is inflated for each entry and loaded through the
					// parent's imageLoader and options, so the strip keeps the list's order.
					View iconitem = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) iconitem.findViewById(R.id.iv_icon);
					imageLoader.displayImage(iconListEntity.getIconPath(), iv_icon, options);
					ll_icons.addView(iconitem);
				}	
			}
			// Each icon uses up one character of a 15-character name budget. With 3 icons, i is
			// 12, so a 20-character name shows its first 12 characters plus "..." and a
			// 10-character name stays whole. With 15 or more icons, i is 0 or less and only "..."
			// is shown.
			int i = 15 - logosize;
			if (i > 0) {
				if (str.length() > i) {
					str = str.substring(0, i) + "...";
				}
			}else {
				str= "...";
			}
			tv_name.setText(str);
			TextView star=get(v, R.id.tv_star);
			star.setTextColor(context.getResources().getColor(R.color.gray_text));
			// The score is shown as the raw string it arrives as, plus a suffix.
			star.setText(businessListEntity.getShopScore()+"分");
			// The score is compared as text, so only the exact string "0.0" hides the stars; "0"
			// or "0.00" would not.
			if (businessListEntity.getShopScore().equals("0.0")) {
				setVisibility(R.id.iv_star,View.GONE);
			}else {
				setVisibility(R.id.iv_star,View.VISIBLE);
				//4.5 4  3.5 3 2.5 2 1.5 1 0.5 0
				if (businessListEntity.getShopScore().equals("0.5")) {
					// Only the ten exact strings from "0.5" to "5.0" choose a gray star drawable.
					// Any other score, such as "4.2", leaves the star view's background as it was.
					setBackground(R.id.iv_star,R.drawable.star0_5_gray);
				}else if (businessListEntity.getShopScore().equals("1.0")) {
					setBackground(R.id.iv_star,R.drawable.star1_gray);
				}else if (businessListEntity.getShopScore().equals("1.5")) {
					setBackground(R.id.iv_star,R.drawable.star1_5_gray);
				}else if (businessListEntity.getShopScore().equals("2.0")) {
					setBackground(R.id.iv_star,R.drawable.star2_gray);
				}else if (businessListEntity.getShopScore().equals("2.5")) {
					setBackground(R.id.iv_star,R.drawable.star2_5_gray);
				}else if (businessListEntity.getShopScore().equals("3.0")) {
					setBackground(R.id.iv_star,R.drawable.star3_gray);
				}else if (businessListEntity.getShopScore().equals("3.5")) {
					setBackground(R.id.iv_star,R.drawable.star3_5_gray);
				}else if (businessListEntity.getShopScore().equals("4.0")) {
					setBackground(R.id.iv_star,R.drawable.star4_gray);
				}else if (businessListEntity.getShopScore().equals("4.5")) {
					setBackground(R.id.iv_star,R.drawable.star4_5_gray);
				}else if (businessListEntity.getShopScore().equals("5.0")) {
					setBackground(R.id.iv_star,R.drawable.star5_gray);	
				}
			}
			// Each branch sets its own like icon, so a row drawn again for a shop in the other
			// state gets the matching one.
			setBackground(R.id.iv_zan,R.drawable.zan_hui);
			TextView tv_zan = get(v, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(R.color.gray_text));
			tv_zan.setText("(" + businessListEntity.getReputation()+ ")");
			//营业时间
			if (businessListEntity.getBusinessTime()!=null) {
			
				TextView tv_time= get(v, R.id.tv_time);
				tv_time.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_time.setText("营业时间:" + businessListEntity.getBusinessTime());
			}else {
				// A null time blanks the text but leaves its colour as an earlier bind set it.
				setText(R.id.tv_time, "");
			}
			if (businessListEntity.getBasePrice() != null) {
				TextView tv_baseprice= get(v, R.id.tv_baseprice);
				tv_baseprice.setTextColor(context.getResources().getColor(R.color.gray_text));
				tv_baseprice.setText("起送价:￥" + businessListEntity.getBasePrice());
			}else {
				setText(R.id.tv_baseprice, "");
			}
			//配送费
			if (businessListEntity.getDispatchPrice() != null) {
				// This block runs only for a non-null fee. A null fee, handled below, blanks the
				// text and leaves the label and divider visibility as the last bind set it.
				ImageView iv_devider= get(v, R.id.iv_devider);
				TextView tv_peisonprice= get(v, R.id.tv_peisonprice);
				tv_peisonprice.setTextColor(context.getResources().getColor(R.color.gray_text));
				// Any "-" in the price means no delivery. This branch shows the label and divider
				// again, as a reused row may have hidden them for an empty price.
				if (businessListEntity.getDispatchPrice().contains("-")) {
					tv_peisonprice.setVisibility(View.VISIBLE);
					iv_devider.setVisibility(View.VISIBLE);
					tv_peisonprice.setText("不配送");
				}else {
					// An empty fee hides the label and divider with INVISIBLE rather than GONE, so
					// they keep their space in the row.
					if (businessListEntity.getDispatchPrice().equals("")) {
						tv_peisonprice.setVisibility(View.INVISIBLE);
						iv_devider.setVisibility(View.INVISIBLE);
					}else {
						tv_peisonprice.setVisibility(View.VISIBLE);
						iv_devider.setVisibility(View.VISIBLE);
						tv_peisonprice.setText("配送费:￥" + businessListEntity.getDispatchPrice());	
					}
				}
			}else {
				setText(R.id.tv_peisonprice, "");
			}
		}else {
			// This branch mirrors the gray one, but uses INVISIBLE for the rest marker, so it
			// keeps its space, along with green and dark-gray colours and the coloured drawables.
			setVisibility(R.id.iv_rest,View.INVISIBLE);
			//店铺名字
			TextView tv_name= get(v, R.id.tv_name);
			tv_name.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
			//店铺logo
			String str = businessListEntity.getShopName();
			int logosize = 0;
			LinearLayout ll_icons = get(v, R.id.ll_icons);
			ll_icons.removeAllViews();
			if (null!=businessListEntity.getIconList()) {
				 logosize = businessListEntity.getIconList().size();
				
				for (IconListEntity iconListEntity : businessListEntity.getIconList()) {
					View iconitem = LayoutInflater.from(context).inflate(R.layout.item_icon, null);
					ImageView iv_icon = (ImageView) iconitem.findViewById(R.id.iv_icon);
					imageLoader.displayImage(iconListEntity.getIconPath(), iv_icon, options);
					ll_icons.addView(iconitem);
				}	
			}
			// This uses the same 15-character budget: 5 icons leave 10, so "ABCDEFGHIJKL" becomes
			// "ABCDEFGHIJ...".
			int i = 15 - logosize;
			if (i > 0) {
				if (str.length() > i) {
					str = str.substring(0, i) + "...";
				}
			}else {
				str= "...";
			}
			tv_name.setText(str);
			TextView star=get(v, R.id.tv_star);
			// The score and like count turn green here, where the other branch uses gray.
			star.setTextColor(context.getResources().getColor(R.color.green));
			star.setText(businessListEntity.getShopScore()+"分");
			if (businessListEntity.getShopScore().equals("0.0")) {
				setVisibility(R.id.iv_star,View.GONE);
				
			}else {
				setVisibility(R.id.iv_star,View.VISIBLE);
				//4.5 4  3.5 3 2.5 2 1.5 1 0.5 0
				if (businessListEntity.getShopScore().equals("0.5")) {
					// These are the same ten exact-string matches as the gray branch, but with the
					// coloured drawables. An unmatched score leaves the background unchanged.
					setBackground(R.id.iv_star,R.drawable.star0_5);
				}else if (businessListEntity.getShopScore().equals("1.0")) {
					setBackground(R.id.iv_star,R.drawable.star1);
				}else if (businessListEntity.getShopScore().equals("1.5")) {
					setBackground(R.id.iv_star,R.drawable.star1_5);
				}else if (businessListEntity.getShopScore().equals("2.0")) {
					setBackground(R.id.iv_star,R.drawable.star2);
				}else if (businessListEntity.getShopScore().equals("2.5")) {
					setBackground(R.id.iv_star,R.drawable.star2_5);
				}else if (businessListEntity.getShopScore().equals("3.0")) {
					setBackground(R.id.iv_star,R.drawable.star3);
				}else if (businessListEntity.getShopScore().equals("3.5")) {
					setBackground(R.id.iv_star,R.drawable.star3_5);
				}else if (businessListEntity.getShopScore().equals("4.0")) {
					setBackground(R.id.iv_star,R.drawable.star4);
				}else if (businessListEntity.getShopScore().equals("4.5")) {
					setBackground(R.id.iv_star,R.drawable.star4_5);
				}else if (businessListEntity.getShopScore().equals("5.0")) {
					setBackground(R.id.iv_star,R.drawable.star5);	
				}
			}
			setBackground(R.id.iv_zan,R.drawable.home_highly_recommend_zan);
			TextView tv_zan = get(v, R.id.tv_zan);
			tv_zan.setTextColor(context.getResources().getColor(R.color.green));
			tv_zan.setText("(" + businessListEntity.getReputation()+ ")");
			//营业时间
			if (businessListEntity.getBusinessTime()!=null) {
				TextView tv_time= get(v, R.id.tv_time);
				tv_time.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_time.setText("营业时间:" + businessListEntity.getBusinessTime());
			}else {
				// A null time blanks the text only, so the colour set here stays from an earlier
				// bind.
				setText(R.id.tv_time, "");
			}
			if (businessListEntity.getBasePrice() != null) {
				TextView tv_baseprice= get(v, R.id.tv_baseprice);
				tv_baseprice.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				tv_baseprice.setText("起送价:￥" + businessListEntity.getBasePrice());
			}else {
				setText(R.id.tv_baseprice, "");
			}
			//配送费
			if (businessListEntity.getDispatchPrice() != null) {
				// The fee is handled the same three ways as in the gray branch, which differs only
				// in text colour.
				ImageView iv_devider= get(v, R.id.iv_devider);//均分线
				TextView tv_peisonprice= get(v, R.id.tv_peisonprice);//配送费
				tv_peisonprice.setTextColor(context.getResources().getColor(R.color.dark_gray_text));
				if (businessListEntity.getDispatchPrice().contains("-")) {
					tv_peisonprice.setVisibility(View.VISIBLE);
					iv_devider.setVisibility(View.VISIBLE);
					tv_peisonprice.setText("不配送");
				}else {
					if (businessListEntity.getDispatchPrice().equals("")) {
						tv_peisonprice.setVisibility(View.INVISIBLE);
						iv_devider.setVisibility(View.INVISIBLE);
					}else {
						tv_peisonprice.setVisibility(View.VISIBLE);
						iv_devider.setVisibility(View.VISIBLE);
						tv_peisonprice.setText("配送费:￥" + businessListEntity.getDispatchPrice());
					}
				}
			}else {
				setText(R.id.tv_peisonprice, "");
			}
		}
		
		
	}
	

}
