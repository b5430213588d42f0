/*
 * Displays an unpaid order fetched from the server, lets the user change the delivery address,
 * coupon or share code, recalculates the price and resubmits the order to obtain payment details.
 * onCreate sends request 0, and onSuccess routes each reply by its request code: 0 loads the
 * details, 1 reprices, 2 opens payment and 3 validates a share code. The details reply fills
 * orderDetailEntity, addressEntity and coupon, and every later request is built from these, so
 * none of them can be sent before request 0 has succeeded. Address and coupon pickers report back
 * through onActivityResult, which updates this shared state and triggers a reprice.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.DeliveryManageActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.adapters.ConfirmOrderGoodsListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.RequestConfirmOrder;
import com.telnorex.personal.beans.request.RequestOrderDetails;
import com.telnorex.personal.beans.request.SubmitOrder;
import com.telnorex.personal.beans.result.ConfirmOrderInfoEntity;
import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.OrderDetailEntity;
import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.telnorex.personal.beans.result.PayTypeEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.telnorex.personal.utils.AppUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情-->未付款
 * 
 */
public class DetailsNonPaymentActivity extends BaseActivity {

	private LinearLayout ll_pickup_code;
	private TextView tv_pickup_code, tv_max_num;
	private TextView tv_name, tv_phone, tv_address, tv_sumprice,
			tv_serverPrice, tv_youhuima, tv_is_used;
	private EditText et_message;
	private TextView tv_discount, tv_coupon, tv_coupon_code, tv_recom,
			tv_payable;
	private RelativeLayout rl_coupon;

	/**
	 * Last share code typed into the dialog, kept so onCheckCodeSuccess can show it once the
	 * server accepts it.
	 */
	private String couponCode;

	private String orderCode;  // 订单编号
	/**
	 * Built from the order's own receiver fields in the details reply, then replaced by whatever
	 * the address picker returns; its coordinates and contact fields feed both the reprice and
	 * resubmit payloads.
	 */
	private AddressEntity addressEntity; //收货地址信息
	private ConfirmOrderInfoEntity confirmOrderInfoEntity;
	private ConfirmOrderGoodsListAdapter detailsGoodsListAdaptr;
	private ScrollView sv_content;
	private LinearLayout ll_list;
	private ListView flv_goods;
	private TextView tv_code;
	private TextView tv_pay_method;

	private EdittextDialog couponDialog;

	/**
	 * Null until request 0 succeeds; the pay button checks for that, while the other handlers read
	 * it directly.
	 */
	private OrderDetailEntity orderDetailEntity;
	/**
	 * The single coupon applied to the order, taken from the details reply or from
	 * MyCouponActivity; requests send it as a one-element list, or send no coupon list when it is
	 * null.
	 */
	private CouponListEntity coupon;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// The "CODE" extra is the order code; request code 0 routes the reply to the details
		// branch of onSuccess.
		orderCode = getIntent().getStringExtra("CODE");
		RequestOrderDetails request = new RequestOrderDetails(orderCode);
		request("order/getMyOrderDetails.json", request, 0, true);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_details_nonpayment;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_pay:
			if (orderDetailEntity != null) {
				reSubmitOrder(orderDetailEntity);
			}
			break;

		case R.id.ll_address: // 收货地址
			// Type 1 orders use AddressManageActivity, all others DeliveryManageActivity; both use
			// request code 0, so onActivityResult treats their replies the same way.
			if (orderDetailEntity.getResultJson().getType() == 1){
				Intent in = new Intent(this, AddressManageActivity.class);
				startActivityForResult(in, 0);
			}else{
				Intent in = new Intent(this, DeliveryManageActivity.class);
				startActivityForResult(in, 0);
			}
			break;

		case R.id.ll_youhuima:
			couponDialog = new EdittextDialog(this, "优惠码", "请输入优惠码");
			couponDialog.show();
			couponDialog.setRightBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog's confirm button carries the input field as its tag, which is
					// where the typed code is read from.
					EditText et_youhuima = (EditText) v.getTag();
					couponCode = et_youhuima.getText().toString().trim();
					// Input that is empty after trimming is rejected with a toast and no request;
					// otherwise the code goes to the server with request code 3.
					if (couponCode.equals("")) {
						Toast.makeText(DetailsNonPaymentActivity.this, "请输入优惠码！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					request("pay/checkCode.json", checkCodeInfo(couponCode), 3,
							true);
				}
			});
			break;

		case R.id.rl_coupon: // 优惠券
			// The current order contents are passed to the coupon screen, and request code 222
			// lets onActivityResult pick up the chosen coupon.
			RequestConfirmOrder requestConfirmOrder = requestUsefulCouponFromOrder();
			Intent intent = new Intent(this, MyCouponActivity.class);
			intent.putExtra("isBack", 1);
			intent.putExtra("CouponInfo", requestConfirmOrder);
			startActivityForResult(intent, 222);
			break;

		default:
			break;
		}

	}

	/*
	 * 优惠码验证
	 */
	private RequestConfirmOrder checkCodeInfo(String shareCode){
		// Same payload as the coupon query, with the typed share code added so the server checks
		// it against this order.
		RequestConfirmOrder requestConfirmOrder = requestUsefulCouponFromOrder();
		requestConfirmOrder.setShareCode(shareCode);
		return requestConfirmOrder;
	}
	/**
	 * 从确认订单获取可用优惠券
	 */
	private RequestConfirmOrder requestUsefulCouponFromOrder() {
		// Needs orderDetailEntity and addressEntity from the details reply; products and
		// recommended items are reduced to code and count, since names and prices are not sent.
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		requestConfirmOrder.setOrderType(orderDetailEntity.getResultJson()
				.getType());
		requestConfirmOrder.setUserCode(application.getUserCode());
		requestConfirmOrder.setPos_x(addressEntity.getPos_x());
		requestConfirmOrder.setPos_y(addressEntity.getPos_y());
		// Only type 1 orders carry a shop code, read from the first product, so such an order
		// needs at least one product.
		if (orderDetailEntity.getResultJson().getType() == 1) {
			requestConfirmOrder.setShopCode(orderDetailEntity.getResultJson()
					.getProductList().get(0).getShopCode());
		}

		List<Product> products = new ArrayList<Product>();
		for (OrderDetailsProductListEntity productEntity : orderDetailEntity
				.getResultJson().getProductList()) {
			Product product = new Product();
			product.setCount(productEntity.getNumber());
			product.setProductCode(productEntity.getProductCode());
			products.add(product);
		}
		requestConfirmOrder.setProductList(products);
		// When the order has no recommended items the recommend list is left unset rather than
		// sent empty.
		if (orderDetailEntity.getResultJson().getRecommendList() != null) {
			List<Product> recommends = new ArrayList<Product>();
			for (RecommendEntity recommend : orderDetailEntity.getResultJson()
					.getRecommendList()) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setProductCode(recommend.getProCode());
				recommends.add(product);
			}
			requestConfirmOrder.setRecommendList(recommends);
		}
		return requestConfirmOrder;
	}

	/**
	 * 从确认订单获取订单信息
	 */
	private void requestOrderInfo() {
		// Reprices through request code 1; the share code is read back from tv_youhuima, so that
		// view is what decides which code gets sent.
		RequestConfirmOrder requestConfirmOrder = requestUsefulCouponFromOrder();
		if (coupon != null) {
			ArrayList<CouponListEntity> couponList = new ArrayList<CouponListEntity>();
			couponList.add(coupon);
			requestConfirmOrder.setCouponList(couponList);
		}
		requestConfirmOrder.setShareCode(tv_youhuima.getText().toString()
				.trim());
		request("order/gotoConfirmPage.json", requestConfirmOrder, 1, true);
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0: // 订单详情
			orderDetailEntity = JSON.parseObject(result,
					OrderDetailEntity.class);
			// On any result other than SUCCESS_CODE nothing is filled in and sv_content is not
			// made visible.
			if (orderDetailEntity.getResult().equals(application.SUCCESS_CODE)) {
				if (orderDetailEntity.getResultJson() != null) {
					// Area is set to an empty string because the order only holds a full address;
					// reSubmitOrder joins area and address with a space, so the sent address then
					// starts with " ".
					addressEntity = new AddressEntity();
					addressEntity.setArea("");
					addressEntity.setConsigneeAddress(orderDetailEntity
							.getResultJson().getAddress());
					addressEntity.setConsigneeName(orderDetailEntity
							.getResultJson().getUsername());
					addressEntity.setMobilePhone(orderDetailEntity
							.getResultJson().getMobile());
					addressEntity.setPos_x(orderDetailEntity.getResultJson()
							.getReceiverPosX());
					addressEntity.setPos_y(orderDetailEntity.getResultJson()
							.getReceiverPosY());

					if (orderDetailEntity.getResultJson().getProductList() != null) {
						List<Product> products = new ArrayList<Product>();
					for (OrderDetailsProductListEntity pro : orderDetailEntity
								.getResultJson().getProductList()) {
						Product product = new Product();
							product.setCount(pro.getNumber()); // 数量
							product.setProName(pro.getProductName());
							product.setProductCode(pro.getProductCode()); // code
							// Type 1 orders show sell price and image path, other types present
							// price and the zoomed image.
							if (orderDetailEntity.getResultJson().getType() == 1) {
								product.setCurrPrice(pro.getSellPrice());
								product.setProImg(pro.getImagePath());
							}else{
								product.setCurrPrice(pro.getPresentPrice());
								product.setProImg(pro.getImageZoomIn());
							}
						products.add(product);
					}
					// Recommended items are appended to the same list as the products, so two
					// products and one recommended item give three rows in the adapter.
					if (orderDetailEntity.getResultJson().getRecommendList() != null) {
						for (RecommendEntity recommend : orderDetailEntity
							.getResultJson().getRecommendList()) {
							Product product = new Product();
								product.setCount(recommend.getCount());  // 数量
								product.setCurrPrice(recommend.getSellPrise());  // 价格
								product.setProductCode(recommend
									.getProCode());
								product.setProImg(recommend.getProImg());
								product.setProName(recommend
									.getProName());
							products.add(product);
						}
					}
					detailsGoodsListAdaptr = new ConfirmOrderGoodsListAdapter(
								DetailsNonPaymentActivity.this, products);
						flv_goods.setAdapter(detailsGoodsListAdaptr);
					} else {
						// Without a product list the whole goods section is hidden, recommended
						// items included.
						ll_list.setVisibility(View.GONE);
					}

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
					setText(et_message, orderDetailEntity.getResultJson()
							.getRemark());
					setText(tv_youhuima, orderDetailEntity.getResultJson()
							.getShareCode());
					// Discount, coupon and share-code amounts are shown with a leading "-" as
					// deductions, and the payable amount with a currency sign.
					setText(tv_discount, "-"
							+ orderDetailEntity.getResultJson()
									.getDiscountAmt());
					setText(tv_coupon, "-"
							+ orderDetailEntity.getResultJson().getCouponAmt());
					setText(tv_coupon_code, "-"
							+ orderDetailEntity.getResultJson()
									.getSharePrice());
					setText(tv_payable,
							"￥" + orderDetailEntity.getResultJson().getPayPrice());
					// The pickup code row appears only when the code is neither null nor empty.
					if (!TextUtils.isEmpty(orderDetailEntity.getResultJson()
							.getPickUpCode())) {
						ll_pickup_code.setVisibility(View.VISIBLE);
						tv_pickup_code.setText(orderDetailEntity.getResultJson()
								.getPickUpCode());
					} else {
						ll_pickup_code.setVisibility(View.GONE);
					}
					setText(tv_recom, orderDetailEntity.getResultJson()
							.getRecomPrice());

					// The coupon label reflects whether the order already has at least one coupon.
					if (orderDetailEntity.getResultJson().getCouponList() == null || orderDetailEntity.getResultJson().getCouponList().size() == 0) {
						setText(tv_is_used,"未使用");
					} else {
						setText(tv_is_used,"已使用");
					}

					// Only the first coupon is kept; with two coupons in the reply, later reprice
					// and resubmit requests carry just the first.
					if (orderDetailEntity.getResultJson().getCouponList() != null && orderDetailEntity.getResultJson().getCouponList().size() != 0 && orderDetailEntity.getResultJson().getCouponList().get(0) != null) {
						coupon = orderDetailEntity.getResultJson().getCouponList().get(0);
					}
				}
				sv_content.setVisibility(View.VISIBLE);
			}
			break;

		case 1: // 确认订单获取订单信息
			onRequestOrderInfoSuccess(result);
			break;

		case 2: // 再次提交订单
			onResubmitOrderSuccess(result);
			break;

		case 3: // 验证优惠码
			onCheckCodeSuccess(result);
			break;

		default:
			break;
		}
	}

	/**
	 * On success the dialog closes and the code is written to tv_youhuima before requestOrderInfo
	 * runs, because that method reads the code from the view; reversing the order would send the
	 * previous code. On failure the dialog stays open.
	 */
	private void onCheckCodeSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
				IsSuccessEntity.class);
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			couponDialog.dismiss();
			tv_youhuima.setText(couponCode);
			requestOrderInfo();
		}
	}

	/*
	 * 再次提交
	 */
	private void onResubmitOrderSuccess(String result) {
		// A successful reply is passed whole to PayActivity under "pay"; a failed one does nothing
		// visible here.
		PayTypeEntity payTypeEntity = JSON.parseObject(result,
				PayTypeEntity.class);
		if (payTypeEntity.getResult().equals(application.SUCCESS_CODE)) {
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("pay", payTypeEntity);
			startActivity(intent);
		}
	}

	/*
	 * 获取确认订单信息
	 */
	private void onRequestOrderInfoSuccess(String result) {
		// The recalculated pay price is written back into orderDetailEntity so that reSubmitOrder
		// sends it as the order price instead of the price from the original details.
		confirmOrderInfoEntity = JSON.parseObject(result,
				ConfirmOrderInfoEntity.class);
		if (confirmOrderInfoEntity.getResult().equals(application.SUCCESS_CODE)) {
			setText(tv_sumprice, confirmOrderInfoEntity.getTotalPrice());
			setText(tv_discount,
					"-" + confirmOrderInfoEntity.getDiscountPrice());
			setText(tv_serverPrice, confirmOrderInfoEntity.getDispatchPrice());
			setText(tv_coupon, "-" + confirmOrderInfoEntity.getCouponPrice());
			setText(tv_coupon_code, "-" + confirmOrderInfoEntity.getSharePrice());
			setText(tv_payable, "￥" + confirmOrderInfoEntity.getPayPrice());
			setText(tv_recom, confirmOrderInfoEntity.getRecomPrice());
			orderDetailEntity.getResultJson().setPayPrice(
					confirmOrderInfoEntity.getPayPrice());
		}
	}

	@Override
	protected void onFailure(HttpException exception, String msg, int code) {
		// No handling beyond the base class for failed requests.
		super.onFailure(exception, msg, code);
	}

	/* 再次提交订单 */
	private void reSubmitOrder(OrderDetailEntity orderDetailEntity) {
		// The parameter shadows the field of the same name; the pay button passes the field
		// itself.
		SubmitOrder submitOrder = new SubmitOrder();
		submitOrder.setOrderType(orderDetailEntity.getResultJson().getType());
		submitOrder.setOrderCode(orderCode);
		if (coupon != null) {
			ArrayList<CouponListEntity> couponList = new ArrayList<CouponListEntity>();
			couponList.add(coupon);
			submitOrder.setCouponList(couponList);
		}
		submitOrder.setShareCode(tv_youhuima.getText().toString().trim());
		submitOrder.setUserCode(application.getUserCode());
		// Unlike the reprice payload, the shop code is set for every order type, again from the
		// first product.
		submitOrder.setShopCode(orderDetailEntity.getResultJson()
				.getProductList().get(0).getShopCode());

		List<Product> products = new ArrayList<Product>();
		for (OrderDetailsProductListEntity productEntity : orderDetailEntity
				.getResultJson().getProductList()) {
			Product product = new Product();
			product.setCount(productEntity.getNumber());
			product.setProductCode(productEntity.getProductCode());
			products.add(product);
		}
		submitOrder.setProductList(products);
		// The recommend list is always sent, empty when the order has none.
		List<Product> recommends = new ArrayList<Product>();
		if (orderDetailEntity.getResultJson().getRecommendList() != null) {
			for (RecommendEntity productEntity : orderDetailEntity
					.getResultJson().getRecommendList()) {
				Product product = new Product();
				product.setCount(productEntity.getCount());
				product.setProductCode(productEntity.getProCode());
				recommends.add(product);
			}
		}
		submitOrder.setRecommendList(recommends);
		submitOrder.setReserveTime(orderDetailEntity.getResultJson()
				.getReserveTime());
		submitOrder.setReserveType(orderDetailEntity.getResultJson()
				.getReserveType());
		submitOrder.setPos_x(addressEntity.getPos_x());
		submitOrder.setPos_y(addressEntity.getPos_y());
		submitOrder.setClient("android");
		// Area and address are joined with a space, e.g. area "North" and address "Lane 5" become
		// "North Lane 5".
		submitOrder.setDetailAddress(addressEntity.getArea() + " "
				+ addressEntity.getConsigneeAddress());
		submitOrder.setMobile(addressEntity.getMobilePhone());
		submitOrder.setOrderPrice(orderDetailEntity.getResultJson()
				.getPayPrice());
		// The remark is taken from the editable message field, so edits made on this screen are
		// submitted.
		submitOrder.setRemark(et_message.getText().toString().trim());
		submitOrder.setUserName(addressEntity.getConsigneeName());
		submitOrder.setVersion(AppUtils.getVersionName(this));
		request("order/generateOrder.json", submitOrder, 2, true);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Result code 101 marks an address chosen in either picker; the area is prefixed to the
		// displayed address only when it is non-empty.
		if (arg0 == 0 && arg1 == 101){
			addressEntity = (AddressEntity) arg2.getSerializableExtra("address");
			setText(tv_name, addressEntity.getConsigneeName());
			setText(tv_phone, addressEntity.getMobilePhone());

			if (addressEntity.getArea() != null && !addressEntity.getArea().equals("")) {
			setText(tv_address, addressEntity.getArea() + " " + addressEntity.getConsigneeAddress());
			} else {
			setText(tv_address, addressEntity.getConsigneeAddress());
			}
			// Only type 1 orders are repriced after an address change.
			if (orderDetailEntity.getResultJson().getType() == 1){
				requestOrderInfo();
			}
		}else if (arg0 == 222 && arg1 == 222) {
			// A null coupon means none was chosen, so the label shows unused and the reprice sends
			// no coupon list.
			coupon = (CouponListEntity) arg2.getSerializableExtra("Coupon");
			if (coupon == null) {
				setText(tv_is_used,"未使用");
			} else {
				setText(tv_is_used,"已使用");
			}
			requestOrderInfo();
		}
	}
}
