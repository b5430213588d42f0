/*
 * Shows the details of one finished order, identified by an order code passed in the launching
 * Intent along with an optional list of status entries. initData reads both extras and setData
 * hides the content. onCreate then fills the three status rows and posts one order-details request
 * with request code 0. onSuccess parses the reply with fastjson, merges the order's products and
 * any recommended items into one list for ConfirmOrderGoodsListAdapter, fills the address, price
 * and payment views, and only then reveals the scroll view. The reorder button hands the same
 * order code to ConfirmOrderActivity.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.telnorex.personal.beans.result.OrderTypeListEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DetailsDoneActivity extends BaseActivity{
	/**
	 * setData hides this view, and it stays hidden until a successful reply arrives, so partly
	 * filled views are never shown.
	 */
	private ScrollView sv_content;
	private ListView flv_goods;
	private ConfirmOrderGoodsListAdapter detailsGoodsListAdaptr;
	private DisplayImageOptions options;
	private TextView tv_code,tv_name,tv_phone,tv_address,tv_sumprice,tv_serverPrice,tv_leave_message,tv_discount;
	private TextView tv_coupon,tv_coupon_code,tv_pickup_code,tv_payable,tv_recom,tv_pay_method;
	private OrderDetailEntity orderDetailEntity;
	private RelativeLayout re_method;
	
	private ImageView iv_image;
	private String imgpath;
	private TextView tv_peidan_text, tv_peidan, tv_paifa_text, tv_paifa, tv_finish_text, tv_finish; 
	private String orderCode;
	/**
	 * Status timeline entries from the Intent; only the first three are used.
	 */
	private List<OrderTypeListEntity> typeList;
	@Override
	protected int getContentView() {
		return R.layout.activity_details_done;
	}

	@Override
	protected void initData() {
		// Disk caching applies to the payment icon loaded in onSuccess.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
		// If the "CODE" extra is missing, orderCode is null, yet it is still sent in the request
		// and shown in the order label.
		orderCode = getIntent().getStringExtra("CODE");
		typeList = (List<OrderTypeListEntity>) getIntent().getSerializableExtra("typeList");
	}

	@Override
	protected void setData() {
		sv_content.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// typeList is set only in initData, so these rows are filled only if that has run by the
		// time super.onCreate returns. A list shorter than three is ignored entirely, and a null
		// entry leaves its row's texts unchanged.
		if(typeList !=null && typeList.size() >=3){
			if(typeList.get(0) !=null){
				setText(tv_peidan_text, typeList.get(0).getName());
				setText(tv_peidan, typeList.get(0).getTime());
			}
			if(typeList.get(1) !=null){
				setText(tv_paifa_text, typeList.get(1).getName());
				setText(tv_paifa, typeList.get(1).getTime());
			}
			if(typeList.get(2) !=null){
				setText(tv_finish_text, typeList.get(2).getName());
				setText(tv_finish, typeList.get(2).getTime());
			}
		}
		RequestOrderDetails request = new RequestOrderDetails(orderCode);
		// Request code 0 is the value onSuccess switches on to handle this reply.
		request("order/getMyOrderDetails.json", request, 0, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_again:
			Intent intent = new Intent(this,ConfirmOrderActivity.class);
			intent.putExtra("orderCode", orderCode);
			// The reorder screen gets the same order code plus a productType of 3.
			intent.putExtra("productType", 3);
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
			orderDetailEntity = JSON.parseObject(result,OrderDetailEntity.class);
			
			// "111" is the server's success code
			if(orderDetailEntity.getResult().equals(application.SUCCESS_CODE)){
				if(orderDetailEntity.getResultJson() != null){
					
					List<Product> products = new ArrayList<Product>();
					// Each product entry becomes a Product whose price and image source depend on
					// the order type. For example, type 1 takes sellPrice and imagePath, while any
					// other type, such as 2, takes presentPrice and imageZoomIn.
					for(OrderDetailsProductListEntity pro : orderDetailEntity.getResultJson().getProductList()){
						Product product = new Product();
						product.setCount(pro.getNumber());
						product.setProName(pro.getProductName());
						product.setProductCode(pro.getProductCode());
						if(orderDetailEntity.getResultJson().getType() == 1){
							product.setCurrPrice(pro.getSellPrice());
							product.setProImg(pro.getImagePath());
						}else{
							product.setCurrPrice(pro.getPresentPrice());
							product.setProImg(pro.getImageZoomIn());
						}
						products.add(product);
							
					}
					
					// Recommended items are appended after the order's own products, so the list
					// shows them last.
					if(orderDetailEntity.getResultJson().getRecommendList() != null){
						for(RecommendEntity recommend : orderDetailEntity.getResultJson().getRecommendList()){
							Product product = new Product();
							product.setCount(recommend.getCount());
							product.setCurrPrice(recommend.getSellPrise());
							product.setProductCode(recommend.getProCode());
							product.setProImg(recommend.getProImg());
							product.setProName(recommend.getProName());
							products.add(product);
						}
					}
					
					detailsGoodsListAdaptr = new ConfirmOrderGoodsListAdapter(this, products);
					flv_goods.setAdapter(detailsGoodsListAdaptr);
					
					// Amounts are shown as the server sends them, with fixed prefixes. Discount,
					// coupon and share amounts get a minus sign, so a coupon amount of 5 reads
					// "-5", and the payable amount gets a yen sign.
					setText(tv_code,"订单编号_"+orderCode);
					setText(tv_name,orderDetailEntity.getResultJson().getUsername());
					setText(tv_phone,orderDetailEntity.getResultJson().getMobile());
					setText(tv_address,orderDetailEntity.getResultJson().getAddress());
					setText(tv_sumprice, orderDetailEntity.getResultJson().getSumPrice());
					setText(tv_serverPrice,orderDetailEntity.getResultJson().getServerPrice());
					setText(tv_leave_message, orderDetailEntity.getResultJson().getRemark());
					setText(tv_discount, "-"+orderDetailEntity.getResultJson().getDiscountAmt());
					setText(tv_coupon, "-"+orderDetailEntity.getResultJson().getCouponAmt());
					setText(tv_coupon_code, "-"+orderDetailEntity.getResultJson().getSharePrice());
					setText(tv_payable,"￥"+orderDetailEntity.getResultJson().getPayPrice());
					setText(tv_recom,orderDetailEntity.getResultJson().getRecomPrice());
					
					// The pickup code line is shown only when the code is non-empty; otherwise it
					// is set to GONE and takes no space.
					if(!TextUtils.isEmpty(orderDetailEntity.getResultJson().getPickUpCode())){
						tv_pickup_code.setVisibility(View.VISIBLE);
						tv_pickup_code.setText("提货码_"+orderDetailEntity.getResultJson().getPickUpCode());
					}else{
						tv_pickup_code.setVisibility(View.GONE);
					}

					// An empty payment name hides the whole payment-method row; otherwise the name
					// and its icon are shown.
					if(orderDetailEntity.getResultJson().getPayNmae().equals("")){
						re_method.setVisibility(View.GONE);
					}else{
						setText(tv_pay_method,orderDetailEntity.getResultJson().getPayNmae());
						imgpath = orderDetailEntity.getResultJson().getPayImg();
						displayImage(iv_image, imgpath, 0.11f, 1.0f, options);
					}
				}
				
				// Reached on any success result, even when resultJson is null, in which case the
				// content appears with its layout defaults.
				sv_content.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}
}
