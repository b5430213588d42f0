/*
 * Shows a grid of more categories for the stored city and opens the matching screen when one is
 * tapped. onCreate requests the category entries with the stored city code (request code 0), and
 * onSuccess fills the grid when the result is the success code. A tap passes the tapped entry's
 * fields to jumpPrologic, which picks the target screen from the action type.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.MorePinleiGridAdapter;
import com.telnorex.personal.beans.request.RequestHomeData;
import com.telnorex.personal.beans.result.CategoryAreaEntity;
import com.telnorex.personal.beans.result.MoreCategoryEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;

/**
 * @category 更多分类
 */
public class MoreCategoryActivity extends BaseActivity {

	private GridView gv_category;
	private MorePinleiGridAdapter morePinleiGridAdapter;
	/**
	 * Parsed response; the grid adapter shows its category list, so a grid position indexes that
	 * list.
	 */
	private MoreCategoryEntity moreCategoryEntity;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_more_category;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty string is sent when no city has been chosen yet.
		String cityCode=(String)SharedPreferencesUtils.get(MoreCategoryActivity.this, TelnoRexApplication.KEY_CITY_CODE, "");
		RequestHomeData requestHomeData=new RequestHomeData(cityCode);
		request("mobile/someMultiple.json", requestHomeData, 0, true);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setData() {
		gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryAreaEntity car=moreCategoryEntity.getCategoryArear().get(position);
				jumpPrologic(car.getShopId(), car.getSecondCategory(),car.getFirstCategory(), car.getProductId(), car.getActionType(), car.getActionUrl(), car.getTitleName());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onSuccess(String content, int requestCode) {
		super.onSuccess(content, requestCode);
		switch (requestCode) {
		case 0:
			moreCategoryEntity=JSON.parseObject(content,MoreCategoryEntity.class);
			if(moreCategoryEntity.getResult().equals(application.SUCCESS_CODE)){
				morePinleiGridAdapter=new MorePinleiGridAdapter(MoreCategoryActivity.this,moreCategoryEntity.getCategoryArear());
				gv_category.setAdapter(morePinleiGridAdapter);
			}
			break;
		}
	}
	
	/**
	 * Routes by actionType. "takeOut" opens one shop's goods when shopId is set, else the shop
	 * list filtered by first and second category when a second category is set, else the
	 * unfiltered shop list. "multipleBrands" opens a product page when productId is set, else the
	 * goods of the first category, narrowed by the second when present. "html5" opens the web page
	 * with its title. Any other action type starts nothing.
	 */
	private void jumpPrologic(String shopId, String secondCategory,String firstCategory, String productId, String actionType,
			String actionUrl, String title) {
		
		if (actionType.equals("takeOut")) {
			if (!TextUtils.isEmpty(shopId)) {
				Intent i = new Intent(MoreCategoryActivity.this,TakeoutGoodsActivity.class);
				i.putExtra("shopCode", shopId);
				startActivity(i);
			} else if (!TextUtils.isEmpty(secondCategory)) {
				Intent i = new Intent(MoreCategoryActivity.this,TakeoutShopsActivity.class);
				i.putExtra("category1", firstCategory);
				i.putExtra("category2",secondCategory);
				startActivity(i);
			} else {
				Intent i = new Intent(MoreCategoryActivity.this,TakeoutShopsActivity.class);
				startActivity(i);
			}
		} else if (actionType.equals("multipleBrands")) {
			if (!TextUtils.isEmpty(productId)) {
				Intent i = new Intent(MoreCategoryActivity.this,MultiCategoryGoodsInfoActivity.class);
				i.putExtra("productId", productId);
				startActivity(i);
			} else {
				Intent i = new Intent(MoreCategoryActivity.this,MultiCategoryGoodsActivity.class);
				i.putExtra("FirstCategory",firstCategory);
				// The second category extra is left off when absent, so the goods screen shows the
				// whole first category.
				if(secondCategory!=null)
					i.putExtra("SecondCategory", secondCategory);
				startActivity(i);
			}
		} else if (actionType.equals("html5")) {
			Intent i = new Intent(MoreCategoryActivity.this,ShowH5Activity.class);
			i.putExtra("title", title);
			i.putExtra("url", actionUrl);
			startActivity(i);
		}
	}
}
