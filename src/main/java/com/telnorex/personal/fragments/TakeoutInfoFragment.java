/*
 * Shows a takeout shop's detail page: the shop name passed in the arguments appears at once, then
 * one detail request for the stored city code and this shop's code fills in the rest. The request
 * goes out under tag 0, and onSuccess routes that tag to onRequestInfoSuccess. That method parses
 * the reply into takeoutShopInfoEntity, fills the rating, sales, announcement, address and hours,
 * builds the promotion and recommended-goods lists, and only then makes the scroll content
 * visible. Tapping the top image scrolls back to the start.
 */
package com.telnorex.personal.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.adapters.TakeoutPreferentialListAdapter;
import com.telnorex.personal.adapters.TakeoutShopRecommendGoodsListAdapter;
import com.telnorex.personal.beans.request.RequestTakeoutShopInfo;
import com.telnorex.personal.beans.result.TakeoutShopInfoEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;

public class TakeoutInfoFragment extends BaseFragment{

	private String shopName;
	private String shopCode;
	private ScrollView sv_content;
	private ImageView iv_top;
	private LinearLayout ll_name;
	private TextView tv_name;
	private TextView tv_zan;
	private TextView tv_sale;
	private TextView tv_zan_text;
	private TextView tv_time;
	private TextView tv_address;
	private TakeoutShopInfoEntity takeoutShopInfoEntity;
	private ListView lv_promotions;
	private TextView tv_announcement;
	private LinearLayout ll_recommend;
	private ListView lv_recommend;

	@Override
	protected int getContentView() {
		return R.layout.fragment_takeout_info;
	}

	@Override
	protected void initData() {
		shopName = getArguments().getString("shopName");
		shopCode = getArguments().getString("shopCode");
	}

	@Override
	protected void setData() {
		iv_top.setOnClickListener(this);
		
		// The name from the arguments shows before the reply arrives; the success path sets it
		// again along with the other fields.
		setText(tv_name, shopName);
	}

	@Override
	protected void processLogic() {
		// Requesting focus on the name row when the view opens makes it the focused view instead
		// of a widget further down.
		ll_name.setFocusable(true);
		ll_name.setFocusableInTouchMode(true);
		ll_name.requestFocus();
		
		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		RequestTakeoutShopInfo requestTakeoutShopInfo = new RequestTakeoutShopInfo(areaCode, shopCode);
		// Tag 0 is the value onSuccess switches on to pick onRequestInfoSuccess.
		request("takeout/queryShopDetail.json", requestTakeoutShopInfo, 0, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top:
			sv_content.scrollTo(0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		
		switch (code) {
		case 0:
			onRequestInfoSuccess(result);
			break;

		default:
			break;
		}
	}

	private void onRequestInfoSuccess(String result) {
		takeoutShopInfoEntity = JSON.parseObject(result, TakeoutShopInfoEntity.class);
		
		// Fields are filled only when the reply's result equals the application's success code;
		// any other result leaves the content view's visibility as it was.
		if(takeoutShopInfoEntity.getResult().equals(application.SUCCESS_CODE)){
			setText(tv_name, shopName);
			
			TakeoutShopInfoEntity.TakeoutShopEntity takeoutShopEntity = takeoutShopInfoEntity.getTakeoutShop();
			setText(tv_zan, takeoutShopEntity.getReputation() + "");
			setText(tv_zan_text, takeoutShopEntity.getReputation() + "人好评");
			setText(tv_sale, takeoutShopEntity.getMonthSales() + "份");
			setText(tv_announcement, takeoutShopEntity.getAnnouncement());
			
			TakeoutPreferentialListAdapter takeoutPreferentialListAdapter = new TakeoutPreferentialListAdapter(getActivity(), takeoutShopInfoEntity.getTakeoutShop().getIconList());
			lv_promotions.setAdapter(takeoutPreferentialListAdapter);
			
			setText(tv_address, takeoutShopEntity.getAddress());
			// A null business time leaves tv_time with whatever text it already had.
			if(takeoutShopEntity.getBusTime() != null){
				setText(tv_time, takeoutShopEntity.getBusTime());
			}
			
			// The recommended block is shown only when the feature list has at least one entry; a
			// null or empty list hides it.
			if(takeoutShopInfoEntity.getFeatureList() != null && takeoutShopInfoEntity.getFeatureList().size() != 0){
				ll_recommend.setVisibility(View.VISIBLE);
			
				TakeoutShopRecommendGoodsListAdapter takeoutShopRecommendGoodsListAdapter = new TakeoutShopRecommendGoodsListAdapter(getActivity(), takeoutShopInfoEntity.getFeatureList());
				lv_recommend.setAdapter(takeoutShopRecommendGoodsListAdapter);
			}else{
				ll_recommend.setVisibility(View.GONE);
			}
			
			
			sv_content.setVisibility(View.VISIBLE);
		}
	}
}
