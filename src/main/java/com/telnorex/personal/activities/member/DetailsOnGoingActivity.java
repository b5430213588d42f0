/*
 * Shows the details of an order that is still in progress. During creation it fills a progress
 * strip of up to three steps from the status list in the intent, then requests the order details
 * under action id 0. onSuccess routes each reply by action id. Reply 0 merges ordered and
 * recommended items into one goods list, fills the contact and price fields, and only then shows
 * the content hidden in setData. Reply 1 answers the reminder button, and orderCode is shared by
 * both requests.
 */
package com.telnorex.personal.activities.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.ConfirmOrderGoodsListAdapter;
import com.telnorex.personal.beans.request.RequestOrderDetails;
import com.telnorex.personal.beans.request.RequestRemindOrder;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.OrderDetailEntity;
import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.telnorex.personal.beans.result.OrderTypeListEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DetailsOnGoingActivity extends BaseActivity {
	private LinearLayout ll_pickup_code;
	private TextView tv_paifa_text,tv_paisong_text,tv_paisong,tv_peidan_text,tv_peidan,tv_paifa,tv_code;
	private ImageView iv_order_status;
	private ListView flv_goods;
	private ConfirmOrderGoodsListAdapter detailsGoodsListAdaptr;
	private TextView tv_name, tv_phone, tv_address, tv_sumprice,
			tv_serverPrice, tv_leave_message, tv_discount, tv_coupon,
			tv_coupon_code, tv_pay_method, tv_payable, tv_recom ,tv_pickup_code;
	private RelativeLayout re_method;
	private ImageView iv_image;
	private String imgpath;
	private Button btn_reminder;
	private DisplayImageOptions options;
	private OrderDetailEntity orderDetailEntity;
	private String orderCode;
	private ScrollView sv_content ;
	private int position;
	/**
	 * Status steps of the order, each with a name and a time; at most the first three are shown.
	 */
	private List<OrderTypeListEntity> typeList;

	@Override
	protected void onCreate(Bundle arg0) {
		// The code below reads typeList, orderCode and the view fields, so they must already be set
		// when super.onCreate returns. typeList and orderCode come from the intent in initData.
		super.onCreate(arg0);

		// With no list the progress text is left untouched; a size of 0 or above 3 also changes
		// nothing, so the layout's own image and text remain.
		if (typeList != null) {
			int size = typeList.size();
			// The size picks a picture with that many steps done, and slots past the size are
			// blanked; for example, size 2 fills the first two name/time pairs and clears the
			// third.
			if (size == 1) {
				iv_order_status.setImageResource(R.drawable.order_ongong1);
				setText(tv_peidan_text, typeList.get(0).getName());
				setText(tv_peidan, typeList.get(0).getTime());
				setText(tv_paifa_text, "");
				setText(tv_paifa,"");
				setText(tv_paisong_text, "");
				setText(tv_paisong,  "");
			} else if (size == 2) {
				iv_order_status.setImageResource(R.drawable.order_ongong2);
				setText(tv_peidan_text, typeList.get(0).getName());
				setText(tv_peidan, typeList.get(0).getTime());
				setText(tv_paifa_text, typeList.get(1).getName());
				setText(tv_paifa, typeList.get(1).getTime());
				setText(tv_paisong_text, "");
				setText(tv_paisong,  "");
			} else if (size == 3) {
				iv_order_status.setImageResource(R.drawable.order_ongong3);
				setText(tv_peidan_text, typeList.get(0).getName());
				setText(tv_peidan, typeList.get(0).getTime());
				setText(tv_paifa_text, typeList.get(1).getName());
				setText(tv_paifa, typeList.get(1).getTime());
				setText(tv_paisong_text, typeList.get(2).getName());
				setText(tv_paisong, typeList.get(2).getTime());
			}
		}

		// Action id 0 sends this reply to case 0 of onSuccess.
		RequestOrderDetails request = new RequestOrderDetails(orderCode);
		request("order/getMyOrderDetails.json", request, 0, true);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_details_going;

	}

	@Override
	protected void initData() {
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
		orderCode = getIntent().getStringExtra("CODE");
		// Stays -1 when the caller passed no position.
		position = getIntent().getIntExtra("position", -1);
		typeList = (List<OrderTypeListEntity>) getIntent()
				.getSerializableExtra("typeList");
	}

	@Override
	protected void setData() {
		// Hidden until a details reply with the success code arrives; if the result code differs,
		// the content stays hidden.
		sv_content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_reminder:
			// Action id 1 sends the reply to the reminder branch of onSuccess.
			RequestRemindOrder rro=new RequestRemindOrder(orderCode,application.getUserCode());
			request("order/reminderMyOrder.json", rro, 1, true);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onSuccess(String result, int actionId) {
		super.onSuccess(result, actionId);
		switch (actionId) {
		case 0:
			orderDetailEntity = JSON.parseObject(result,
					OrderDetailEntity.class);
			String resultCode = orderDetailEntity.getResult();
			if (resultCode.equals(application.SUCCESS_CODE)) {
				// If resultJson is null, the fields keep their layout values, but the content is
				// still made visible below.
				if (orderDetailEntity.getResultJson() != null) {
					List<Product> products = new ArrayList<Product>();
					for (OrderDetailsProductListEntity pro : orderDetailEntity
							.getResultJson().getProductList()) {
						Product product = new Product();
						product.setCount(pro.getNumber());
						product.setProName(pro.getProductName());
						product.setProductCode(pro.getProductCode());
						// Order type 1 takes the sell price and the plain image path; any other
						// type takes the present price and the zoomed image.
						if (orderDetailEntity.getResultJson().getType() == 1) {
							product.setCurrPrice(pro.getSellPrice());
							product.setProImg(pro.getImagePath());
						} else {
							product.setCurrPrice(pro.getPresentPrice());
							product.setProImg(pro.getImageZoomIn());
						}
						products.add(product);
					}
					// Recommended items are optional and are appended after the ordered products,
					// so the adapter lists them last.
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
					// The label text is joined directly to the order code taken from the intent.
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
					// Discount, coupon and share amounts are deductions and get a leading minus;
					// for example, a discount of 5 shows as "-5".
					setText(tv_discount,
							"-"
									+ orderDetailEntity.getResultJson()
											.getDiscountAmt());
					setText(tv_coupon,
							"-"
									+ orderDetailEntity.getResultJson()
											.getCouponAmt());
					setText(tv_coupon_code,
							"-"
									+ orderDetailEntity.getResultJson()
											.getSharePrice());
					// The amount to pay is prefixed with the yuan sign.
					setText(tv_payable,
							"￥"
									+ orderDetailEntity.getResultJson()
											.getPayPrice());
					setText(tv_recom, orderDetailEntity.getResultJson()
							.getRecomPrice());
					// The pickup code row appears only when the code is neither null nor empty.
					if (!TextUtils.isEmpty(orderDetailEntity.getResultJson().getPickUpCode())) {
						ll_pickup_code.setVisibility(View.VISIBLE);
						tv_pickup_code.setText(orderDetailEntity.getResultJson().getPickUpCode());
					} else {
						ll_pickup_code.setVisibility(View.GONE);
					}
					// An empty payment name hides the whole payment row; otherwise the row shows
					// the name and loads the payment icon, using the disk-caching options built in
					// initData.
					if (orderDetailEntity.getResultJson().getPayNmae()
							.equals("")) {
						re_method.setVisibility(View.GONE);
					} else {
						setText(tv_pay_method, orderDetailEntity
								.getResultJson().getPayNmae());
						imgpath =orderDetailEntity
								.getResultJson().getPayImg();
						displayImage(iv_image, imgpath, 0.11f, 1.0f, options);
					}

				}
				sv_content.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
					IsSuccessEntity.class);
			String reminderResultCode = isSuccessEntity.getResult();
			// On success the button takes the reminded look and is disabled, so the reminder
			// cannot be sent twice; on any other result it stays usable.
			if (reminderResultCode.equals(application.SUCCESS_CODE)) {
				btn_reminder.setBackgroundResource(R.drawable.yicuidan_big);
				btn_reminder.setText("已催单");
				btn_reminder.setTextColor(getResources().getColor(
						R.color.white));
				btn_reminder.setEnabled(false);
			}
			break;

		default:
			break;
		}
	}

}
