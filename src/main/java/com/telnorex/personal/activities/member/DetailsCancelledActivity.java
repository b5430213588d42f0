/*
 * Loads and shows the details of one order, identified by the "CODE" intent extra. The scroll
 * content stays hidden until a successful response arrives. onSuccess then merges the order's
 * products and any recommended items into one list for ConfirmOrderGoodsListAdapter, fills the
 * name, contact, price and remark fields, and shows the pickup-code and payment-method rows only
 * when the response has values for them. The buy-again button opens ConfirmOrderActivity with this
 * order code and product type 3.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.adapters.ConfirmOrderGoodsListAdapter;
import com.telnorex.personal.beans.request.RequestOrderDetails;
import com.telnorex.personal.beans.result.OrderDetailEntity;
import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DetailsCancelledActivity extends BaseActivity {

	private TextView tv_code;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	private ListView flv_goods;
	private ConfirmOrderGoodsListAdapter detailsGoodsListAdaptr;
	private TextView tv_sumprice;
	private TextView tv_payable;
	private TextView tv_leave_message;
	private RelativeLayout re_method;
	private LinearLayout ll_pickup_code;
	private TextView tv_pickup_code;
	private TextView tv_pay_method;
	private ScrollView sv_content;
	private ImageView iv_image;
	private DisplayImageOptions options;

	private String imgpath;
	private OrderDetailEntity orderDetailEntity;
	private String orderCode;
	private LinearLayout ll_list;
	private TextView tv_coupon;
	private TextView tv_discount;
	private TextView tv_recom;
	private TextView tv_serverPrice;
	private TextView tv_coupon_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestOrderDetails request = new RequestOrderDetails(orderCode);
		// The request needs orderCode, which initData reads from the "CODE" extra, so it has to
		// stay after super.onCreate.
		request("order/getMyOrderDetails.json", request, 0, true);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_derails_cancelled;
	}

	@Override
	protected void initData() {
		// Disk caching is enabled for the payment-method image shown through displayImage in
		// onSuccess.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
		orderCode = getIntent().getStringExtra("CODE");
	}

	@Override
	protected void setData() {
		// The content is hidden until onSuccess gets SUCCESS_CODE, so empty or half-filled views
		// are never shown.
		sv_content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_again:
			// Passes the current order code under "orderCode" and the fixed product type 3 to the
			// order confirmation screen.
			Intent intent=new Intent(this,ConfirmOrderActivity.class);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("productType", 3);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			// Code 0 matches the request sent in onCreate.
			orderDetailEntity = JSON.parseObject(result,
					OrderDetailEntity.class);
			if (orderDetailEntity.getResult().equals(application.SUCCESS_CODE)) {
				if (orderDetailEntity.getResultJson() != null) {
					// Order lines are added first and recommended items after them, each in the
					// order the response lists them.
					List<Product> products = new ArrayList<Product>();
					// When resultJson is present, the response must also carry a product list,
					// because it is iterated without a null check.
					for (OrderDetailsProductListEntity pro : orderDetailEntity
							.getResultJson().getProductList()) {
						Product product = new Product();
						product.setCount(pro.getNumber());
						product.setProName(pro.getProductName());
						product.setProductCode(pro.getProductCode());
						// Type 1 takes sellPrice and imagePath. Any other type takes presentPrice
						// and imageZoomIn; for example, type 2 shows presentPrice.
						if (orderDetailEntity.getResultJson().getType() == 1) {
							product.setCurrPrice(pro.getSellPrice());
							product.setProImg(pro.getImagePath());
						}else{
							product.setCurrPrice(pro.getPresentPrice());
							product.setProImg(pro.getImageZoomIn());
						}
						products.add(product);
					}
					// The recommend list is optional; when it is null, only the order lines are
					// shown.
					if (orderDetailEntity.getResultJson().getRecommendList() != null) {
						for (RecommendEntity recommend : orderDetailEntity
								.getResultJson().getRecommendList()) {
							Product product = new Product();
							product.setCount(recommend.getCount());
							product.setCurrPrice(recommend.getSellPrise());
							product.setProductCode(recommend.getProCode());
							product.setProImg(recommend.getProImg());
							product.setProName(recommend.getProName());
							products.add(product);
						}
					}
					detailsGoodsListAdaptr = new ConfirmOrderGoodsListAdapter(
							this, products);
					flv_goods.setAdapter(detailsGoodsListAdaptr);
					setText(tv_code, "订单编号_" + orderCode);
					setText(tv_name, orderDetailEntity.getResultJson()
							.getUsername());
					setText(tv_phone, orderDetailEntity.getResultJson()
							.getMobile());
					setText(tv_address, orderDetailEntity.getResultJson()
							.getAddress());
					setText(tv_sumprice, orderDetailEntity.getResultJson()
							.getSumPrice());
					setText(tv_serverPrice, orderDetailEntity.getResultJson()
							.getServerPrice());
					setText(tv_leave_message, orderDetailEntity.getResultJson()
							.getRemark());
					// The discount, coupon and share amounts are shown as deductions with a
					// leading minus. For example, a discountAmt of "5" shows "-5", and the payable
					// amount gets a yen prefix.
					setText(tv_discount, "-"
							+ orderDetailEntity.getResultJson()
									.getDiscountAmt());
					setText(tv_coupon, "-"
							+ orderDetailEntity.getResultJson().getCouponAmt());
					setText(tv_coupon_code, "-"
							+ orderDetailEntity.getResultJson().getSharePrice());
					setText(tv_payable,
							"￥"
									+ orderDetailEntity.getResultJson()
											.getPayPrice());
					setText(tv_recom, orderDetailEntity.getResultJson()
							.getRecomPrice());
					// 提货码
					if (!TextUtils.isEmpty(orderDetailEntity.getResultJson()
							.getPickUpCode())) {
						ll_pickup_code.setVisibility(View.VISIBLE);
						tv_pickup_code.setText(orderDetailEntity.getResultJson().getPickUpCode());
					} else {
						ll_pickup_code.setVisibility(View.GONE);
					}
					// getPayNmae must not be null here, since equals is called on it. An empty
					// name hides the whole payment-method row, including its icon.
					if (orderDetailEntity.getResultJson().getPayNmae().equals("")) {
						re_method.setVisibility(View.GONE);
					} else {
						re_method.setVisibility(View.VISIBLE);
						setText(tv_pay_method, orderDetailEntity
								.getResultJson().getPayNmae());
						imgpath = orderDetailEntity.getResultJson().getPayImg();
						displayImage(iv_image, imgpath, 0.11f, 1.0f, options);
					}
				}
				// Shown whenever the result is SUCCESS_CODE, even if resultJson was null and no
				// fields were filled.
				sv_content.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
