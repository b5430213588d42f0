/*
 * Shows the user's coupons and lets them redeem a coupon by code, in one of two modes read from
 * the launching intent. In the default mode it loads the user's own coupons. In the other mode it
 * loads the coupons usable for an order passed in as an extra, and a tap on a row hands that
 * coupon back to the caller and closes the page. Replies reach onSuccess keyed by request code: 0
 * for either list load and 1 for a redeemed coupon, which is put at the top of the list. The empty
 * image and the list are toggled so that only one of them is visible.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.adapters.CouponListAdapter;
import com.telnorex.personal.beans.request.GetCoupon;
import com.telnorex.personal.beans.request.RequestConfirmOrder;
import com.telnorex.personal.beans.request.RequestCoupons;
import com.telnorex.personal.beans.result.CouponEntity;
import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.ReceiveCouponEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的优惠券" 页面
 * 
 */
public class MyCouponActivity extends BaseActivity {
	private ListView lv_coupon;
	private ImageView iv_empty;

	/**
	 * 下载"查询用户优惠券列表"接口
	 */
	private CouponEntity couponEntity;
	private ReceiveCouponEntity receiveCouponEntity;
	private EdittextDialog couponDialog;
	private CouponListAdapter couponListAdapter;
	private TextView tv_coupon_intro;

	/**
	 * Read from the "isBack" extra with default 0; only 0 and 1 start a list request, and only 1
	 * makes rows respond to taps.
	 */
	private int isBack;// 是否是结算中进入可用红包页面
	/**
	 * Order data from the "CouponInfo" extra, sent as the request body when isBack is 1.
	 */
	private RequestConfirmOrder requestUserfulCoupon;

	@Override
	protected int getContentView() {
		return R.layout.activity_my_coupon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isBack is checked only after super.onCreate returns, so this branch sees whatever
		// initData has stored by then; any value other than 0 or 1 sends no request.
		if (isBack == 0) {
			RequestCoupons requestCoupons = new RequestCoupons(
					application.getUserCode(), -1);
			request("coupon/getCoupon.json", requestCoupons, 0, true);
		} else if (isBack == 1) {
			request("pay/getCouponList.json", requestUserfulCoupon, 0, true);
		}
	}

	@Override
	protected void initData() {
		tv_coupon_intro.setOnClickListener(this);
		isBack = getIntent().getIntExtra("isBack", 0);
		requestUserfulCoupon = (RequestConfirmOrder) getIntent()
				.getSerializableExtra("CouponInfo");
	}

	@Override
	protected void setData() {
		// Rows respond to taps only in the usable-coupon mode; in the default mode the list is for
		// viewing.
		if (isBack == 1) {
			lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent data = new Intent();
					// The tapped row's entry goes back under "Coupon" with result code 222; the
					// position is used as the list index with no offset.
					data.putExtra("Coupon", couponListAdapter.getList().get(
							position));
					setResult(222, data);
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_coupon:
			couponDialog = new EdittextDialog(this, "领取优惠券", "请输入优惠券密码");
			couponDialog.show();
			couponDialog.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The right button carries the input field as its tag, so the code is read
					// from that field; surrounding spaces are trimmed, and an empty code raises a
					// toast and sends nothing.
					EditText et_coupon = (EditText) v.getTag();
					String couponCode = et_coupon.getText().toString().trim();
					if (couponCode.equals("")) {
						Toast.makeText(MyCouponActivity.this, "请输入优惠券密码！",
								Toast.LENGTH_SHORT).show();
					} else {
						GetCoupon getCoupon = new GetCoupon(application
								.getUserCode(), couponCode);
						// Request code 1 routes the reply to the redeem branch of onSuccess, and
						// the dialog stays open until that reply succeeds.
						request("coupon/addCoupon.json", getCoupon, 1, true);
					}
				}
			});
			break;
		case R.id.tv_coupon_intro:
			Intent intent = new Intent(this, ShowH5Activity.class);
			intent.putExtra("title", "关于优惠券");
			intent.putExtra("url", "http://h5.example:9999/cos-h5/aboutDC.html");
			startActivity(intent);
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
			// A reply whose result is not the success code changes nothing on screen.
			couponEntity = JSON.parseObject(result, CouponEntity.class);
			if (couponEntity.getResult().equals(application.SUCCESS_CODE)) {
				if (couponEntity.getCouponList() == null
						|| couponEntity.getCouponList().size() == 0) {
					iv_empty.setVisibility(View.VISIBLE);
					lv_coupon.setVisibility(View.GONE);
				} else {
					iv_empty.setVisibility(View.GONE);
					lv_coupon.setVisibility(View.VISIBLE);
					couponListAdapter = new CouponListAdapter(this,
							couponEntity.getCouponList());
					lv_coupon.setAdapter(couponListAdapter);
				}
			}
			break;
		case 1:
			receiveCouponEntity = JSON.parseObject(result,
					ReceiveCouponEntity.class);
			if (receiveCouponEntity.getResult().equals(application.SUCCESS_CODE)) {
				// With no adapter or an empty one, a fresh one-item list is built, which also
				// brings the list back if the empty image was showing; otherwise the coupon goes
				// in at index 0 and the adapter is told to redraw.
				if (couponListAdapter == null
						|| couponListAdapter.getList() == null
						|| couponListAdapter.getList().size() == 0) {
					iv_empty.setVisibility(View.GONE);
					lv_coupon.setVisibility(View.VISIBLE);
					List<CouponListEntity> couponList = new ArrayList<CouponListEntity>();
					couponList.add(receiveCouponEntity.getCoupon());
					couponListAdapter = new CouponListAdapter(this, couponList);
					lv_coupon.setAdapter(couponListAdapter);
				} else {
					couponListAdapter.getList().add(0,
							receiveCouponEntity.getCoupon());
					couponListAdapter.notifyDataSetChanged();
				}
				// Dismissed only on a success reply, so after any other reply the user can correct
				// the code in the same dialog.
				couponDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
