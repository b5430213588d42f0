/*
 * Shows one takeout shop, whose code and name come from the intent, with a menu tab and a
 * shop-info tab that hide and show two lazily created fragments in one container. It also drives a
 * favourite toggle, a booking prompt and a recommended-goods overlay whose rows edit the menu
 * fragment's selected recommendation list. Network replies arrive in onSuccess and are routed by
 * request code: 0 loads the shop status including its favourite flag, 4 adds the favourite and 5
 * removes it. When login returns from the favourite button, the shop status is requested again so
 * the icon reflects the logged-in user.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.beans.request.RequestStore;
import com.telnorex.personal.beans.request.RequestTakeoutMenuTypeList;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.StoreEntity;
import com.telnorex.personal.beans.result.TakeoutMenuTypeListEntity;
import com.telnorex.personal.fragments.TakeoutInfoFragment;
import com.telnorex.personal.fragments.TakeoutMenuFragment;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TakeoutGoodsActivity extends BaseActivity {

	/**
	 * Obtained at construction and reused by both tab switches.
	 */
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private TakeoutInfoFragment takeoutInfoFragment;
	private TakeoutMenuFragment takeoutMenuFragment;

	private TakeoutMenuTypeListEntity takeoutMenuTypeListEntity;

	private TextView tv_shop_name;
	private TextView tv_menu;

	private TextView tv_detail;
	private ImageView iv_menu;
	private ImageView iv_detail;
	private ImageView iv_collection;
	private RelativeLayout rl_book;
	private RelativeLayout rl_recommend;
	private int isCollected = 0;// 0标志该手机店铺没有被收藏，1表示已收藏

	private String shopName;
	private String shopCode;

	private DisplayImageOptions options;

	@Override
	protected int getContentView() {
		return R.layout.activity_takeout_goods;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu tab is shown first; shopCode should already be read from the intent by now,
		// since showMenu copies it into the new fragment's arguments.
		showMenu();
	}
	public void setTitleText(String shopName) {
		setText(tv_shop_name, shopName);
	}

	/**
	 * Stores the flag and swaps the star icon; values other than 0 or 1 are stored but leave the
	 * icon unchanged.
	 */
	public void isCollected(int isCollected) {
		this.isCollected = isCollected;

		if (isCollected == 1) {
			iv_collection.setBackgroundResource(R.drawable.shoucang_icon_collected);
		} else if (isCollected == 0) {
			iv_collection.setBackgroundResource(R.drawable.shoucang_icon);
		}

	}

	/**
	 * Each fragment is added once and afterwards only hidden or shown, so switching tabs keeps its
	 * state instead of recreating it; arguments are attached before add so the fragment can read
	 * them when it starts.
	 */
	private void showMenu() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (takeoutInfoFragment != null) {
			transaction.hide(takeoutInfoFragment);
		}
		if (takeoutMenuFragment == null) {
			takeoutMenuFragment = new TakeoutMenuFragment();
			Bundle bundle = new Bundle();
			bundle.putString("shopCode", shopCode);
			takeoutMenuFragment.setArguments(bundle);
			transaction.add(R.id.fl_takeout_content, takeoutMenuFragment);
		} else {
			transaction.show(takeoutMenuFragment);
		}
		transaction.commit();
	}

	private void showInfo() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (takeoutMenuFragment != null) {
			transaction.hide(takeoutMenuFragment);
		}
		if (takeoutInfoFragment == null) {
			takeoutInfoFragment = new TakeoutInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("shopCode", shopCode);
			bundle.putString("shopName", shopName);
			takeoutInfoFragment.setArguments(bundle);
			transaction.add(R.id.fl_takeout_content, takeoutInfoFragment);
		} else {
			transaction.show(takeoutInfoFragment);
		}
		transaction.commit();
	}

	public void showIsBookDialog() {
		rl_book.setVisibility(View.VISIBLE);
	}

	public void showRecommendList() {
		// Rows are built only while the container is empty, so reopening the overlay keeps the
		// existing rows and the counts shown on them.
		if (ll_recommend_container.getChildCount() == 0) {
			initRecommendList();
		}
		rl_recommend.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		shopName = getIntent().getStringExtra("shopName");
		shopCode = getIntent().getStringExtra("shopCode");
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	protected void setData() {
		setText(tv_shop_name, shopName);
	}

	/**
	 * Adding and removing use the same arguments and differ only in endpoint and request code, 4
	 * and 5, which onSuccess uses to pick the handler.
	 */
	private void addstore() {
		RequestStore request = new RequestStore(application.getUserCode(),shopCode, "", 1);
		request("user/addUserCollect.json", request, 4, true);
	}
	private void cancelstore() {
		RequestStore request = new RequestStore(application.getUserCode(), shopCode, "", 1);
		request("user/delUserCollect.json", request, 5, true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_recommend_bg:
			rl_recommend.setVisibility(View.GONE);
			break;
		case R.id.ibtn_submit:
			takeoutMenuFragment.switchConfirmOrderActivity();
			break;
		case R.id.ll_store:
			// With no logged-in member the login screen opens with request code 222, and the break
			// leaves the switch without toggling; onActivityResult then reloads the favourite
			// state.
			if (application.getMemberEntity() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 222);
				break;
			}
			if (isCollected == 0) {
				addstore();
			} else if (isCollected == 1) {
				cancelstore();
			}
			break;
		case R.id.btn_cancel:
			rl_book.setVisibility(View.GONE);
			break;
		case R.id.btn_confirm:
			rl_book.setVisibility(View.GONE);
			// Confirming the booking prompt goes to the recommended-goods overlay when the menu
			// fragment reports recommendations, and straight to order confirmation otherwise.
			if (takeoutMenuFragment.isRecommendGoods()) {
				showRecommendList();
			} else {
				takeoutMenuFragment.switchConfirmOrderActivity();
			}
			break;
		case R.id.fl_menu:
			// The chosen tab's label turns green and its underline shows; the other tab is greyed,
			// and its underline is hidden but keeps its space.
			tv_menu.setTextColor(getResources().getColor(R.color.green));
			iv_menu.setVisibility(View.VISIBLE);
			tv_detail.setTextColor(getResources().getColor(R.color.gray_text));
			iv_detail.setVisibility(View.INVISIBLE);

			showMenu();
			break;
		case R.id.fl_detail:
			tv_detail.setTextColor(getResources().getColor(R.color.green));
			iv_detail.setVisibility(View.VISIBLE);
			tv_menu.setTextColor(getResources().getColor(R.color.gray_text));
			iv_menu.setVisibility(View.INVISIBLE);

			showInfo();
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
			onRequestTypeListSuccess(result);
			break;
		case 4:
			onAddstore(result);
			break;
		case 5:
			onCancelstore(result);
			break;
		default:
			break;
		}
	}

	private void onRequestTypeListSuccess(String result) {
		takeoutMenuTypeListEntity = JSON.parseObject(result,
				TakeoutMenuTypeListEntity.class);
		// The favourite flag is applied only when the reply carries the application's success
		// code; otherwise the icon stays as it was.
		if (takeoutMenuTypeListEntity.getResult().equals(application.SUCCESS_CODE)) {
			isCollected(takeoutMenuTypeListEntity.getIsCollect());
		}
	}
	

	private void onAddstore(String result) {
		StoreEntity storeEntity = JSON.parseObject(result, StoreEntity.class);
		// Sets the icon and flag directly, with the same effect as isCollected(1).
		if (storeEntity.getResult().equals(application.SUCCESS_CODE)) {
			iv_collection
					.setBackgroundResource(R.drawable.shoucang_icon_collected);
			isCollected = 1;
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
		} else
			Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
	}

	private void onCancelstore(String result) {
		StoreEntity storeEntity = JSON.parseObject(result, StoreEntity.class);
		if (storeEntity.getResult().equals(application.SUCCESS_CODE)) {
			iv_collection
					.setBackgroundResource(R.drawable.shoucang_icon);
			isCollected = 0;
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();

		} else
			Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
	}

	private LinearLayout ll_recommend_container;

	private void initRecommendList() {
		ll_recommend_container.removeAllViews();
		for (final RecommendEntity recommendList : takeoutMenuFragment
				.getRecommendList()) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.item_takeout_recommend, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			// Names of up to five characters show whole; longer ones are cut to four characters
			// plus an ellipsis, so "ABCDEF" becomes "ABCD...".
			if (recommendList.getProName().length() <= 5) {
				setText(tv_name, recommendList.getProName());
			} else {
				setText(tv_name,
						recommendList.getProName().substring(0, 4) + "...");
			}
			TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
			// Without a price, the price view is left as inflated.
			if (recommendList.getSellPrise() != null) {
				tv_price.setText("￥" + recommendList.getSellPrise());
			}

			final TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
			ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
			displayImage(iv_pic, recommendList.getProImg(), 0.2f, 1.0f, options);
			final ImageButton btn_add = (ImageButton) v
					.findViewById(R.id.btn_add);

			final ImageButton btn_less = (ImageButton) v
					.findViewById(R.id.btn_less);
			// Each button's tag holds the row's RecommendEntity so the click handler can tell
			// which product was tapped.
			btn_add.setTag(recommendList);
			btn_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecommendEntity recommendListEntity = (RecommendEntity) v
							.getTag();

					// Looks up the product in the menu fragment's selected list by proCode. If
					// found, its count goes up by one; otherwise this entity is added with count
					// 1, so a first tap gives 1 and a second tap gives 2. The minus button and
					// count then become visible.
					boolean isExist = false;
					for (RecommendEntity recommend : takeoutMenuFragment
							.getSelectedRecommendList()) {
						if (recommend.getProCode().equals(
								recommendListEntity.getProCode())) {
							recommend.setCount(recommend.getCount() + 1);

							tv_num.setText(recommend.getCount() + "");
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						recommendListEntity.setCount(1);
						takeoutMenuFragment.getSelectedRecommendList().add(
								recommendListEntity);
						tv_num.setText(1 + "");
					}
					btn_less.setVisibility(View.VISIBLE);
					tv_num.setVisibility(View.VISIBLE);
					btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
				}
			});
			btn_less.setTag(recommendList);
			btn_less.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RecommendEntity recommendList = (RecommendEntity) v
							.getTag();
					for (RecommendEntity recommend : takeoutMenuFragment
							.getSelectedRecommendList()) {
						if (recommend.getProCode().equals(
								recommendList.getProCode())) {
							// Decrements the matching selected entry; at zero the row goes back to
							// the bare plus icon and the entry leaves the selected list. The loop
							// ends right after the change, so iteration never continues over the
							// list just modified; a product not in the list is ignored.
							recommend.setCount(recommend.getCount() - 1);
							if (recommend.getCount() == 0) {
								btn_less.setVisibility(View.INVISIBLE);
								tv_num.setVisibility(View.INVISIBLE);
								btn_add.setBackgroundResource(R.drawable.btn_white_jia);
								takeoutMenuFragment.getSelectedRecommendList()
										.remove(recommend);
							} else {
								btn_less.setVisibility(View.VISIBLE);
								tv_num.setVisibility(View.VISIBLE);
								btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
								tv_num.setText(recommend.getCount() + "");
							}
							break;
						}
					}
				}
			});
			ll_recommend_container.addView(v);
		}
	}

	private void requestStoreStatus() {
		// Coordinates come from shared preferences, with an empty string when none was stored, and
		// the reply is handled under request code 0.
		String latitude = (String) SharedPreferencesUtils.get(this,
				TelnoRexApplication.KEY_LATITUDE, "");
		String longitude = (String) SharedPreferencesUtils.get(this,
				TelnoRexApplication.KEY_LONGITUDE, "");
		RequestTakeoutMenuTypeList requestTakeoutMenuTypeList = new RequestTakeoutMenuTypeList(
				application.getUserCode(), shopCode, 0, latitude, longitude);
		request("takeout/gotoTakeoutShop.json", requestTakeoutMenuTypeList, 0,
				true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Only the login screen's request code 222 paired with result code 222 triggers the
		// reload; any other result is passed only to the base class.
		if (resultCode == 222 && requestCode == 222) {
			requestStoreStatus();
		}

	}
}
