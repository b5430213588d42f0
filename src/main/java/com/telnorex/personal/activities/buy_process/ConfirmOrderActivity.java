/*
 * Shows the checkout page for one cart, prices it through the server, and submits the order. The
 * cart can be takeout, flash-buy, supermarket, or an unpaid order reopened by its code.
 * productType picks the branch at each step. Every server call goes through the inherited
 * request() with a numeric code, and onSuccess routes each code to its handler. Picker activities
 * for address, delivery period and coupon report back through onActivityResult, which updates the
 * shared fields and asks for a fresh quote. The quote fills the price summary and the delivery-tab
 * state. submitOrder and submitOrderFromOrder turn that same state into the generateOrder request,
 * and on success the pay page opens.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.member.AddressManageActivity;
import com.telnorex.personal.activities.member.MyCouponActivity;
import com.telnorex.personal.adapters.ConfirmOrderGoodsListAdapter;
import com.telnorex.personal.adapters.ConfirmOrderMultiGoodsListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.RequestConfirmOrder;
import com.telnorex.personal.beans.request.RequestOrderDetails;
import com.telnorex.personal.beans.request.RequestTakeoutPeriods;
import com.telnorex.personal.beans.request.SubmitOrder;
import com.telnorex.personal.beans.result.ConfirmOrderInfoEntity;
import com.telnorex.personal.beans.result.ConfirmOrderMultiGoods;
import com.telnorex.personal.beans.result.CouponListEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.beans.result.OrderDetailEntity;
import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.telnorex.personal.beans.result.PayTypeEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.ProductListEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.TakeoutPeriodEntity;
import com.telnorex.personal.dialogs.EdittextDialog;
import com.telnorex.personal.utils.AppUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * True until the first successful quote, or until the user picks an address. Only while it is
	 * true does onRequestOrderInfoSuccess set up the address panels from the server's answer, so
	 * later re-quotes never overwrite an address the user chose.
	 */
	private boolean isFirstEnter = true;

	private RelativeLayout rl_address_empty, rl_address_full;
	private TextView tv_shipment;
	private TextView tv_name;
	private TextView tv_mobile;
	private TextView tv_address;
	private ConfirmOrderGoodsListAdapter confirmOrderGoodsListAdapter;
	private ConfirmOrderMultiGoodsListAdapter confirmOrderMultiGoodsListAdapter;
	private ConfirmOrderInfoEntity confirmOrderInfoEntity;
	private TextView tv_used_code;
	private TextView tv_total_fee;
	private TextView tv_discount;
	private TextView tv_recommend;
	private TextView tv_used_quan;
	private TextView tv_pay;
	private TextView tv_youhuima;
	private EditText et_msg;
	private EdittextDialog couponDialog;
	/**
	 * Holds the code typed in the coupon-code dialog while pay/checkCode.json runs. It is copied
	 * into tv_youhuima only after the check succeeds, and every later quote or submit reads the
	 * code from tv_youhuima, not from here.
	 */
	private String couponCode;
	/**
	 * Set only for takeout (productType 1) from the "selectedList" extra. The takeout branches
	 * iterate it without a null check, so it must be present for that type.
	 */
	private List<ProductListEntity> takeoutSelectedList;
	/**
	 * The date and time come back together from the period picker. They are joined as date + " " +
	 * time into the reserve time when transportWay is 1.
	 */
	private String date;
	private String time;
	private String shopCode;
	private TextView tv_max_num;
	private LinearLayout ll_tran_way;
	private TextView tv_delivery_way;
	/**
	 * Receiving address used for coordinates and for consignee data at submit. It comes from the
	 * first takeout quote, from the unpaid order's detail, or from the address picker result.
	 */
	private AddressEntity addressEntity;
	private ImageView iv_address_icon;
	/**
	 * Recommended add-on products passed in by the caller. They are shown after the main goods and
	 * sent as a separate recommendList in every quote and submit built for types 0, 1 and 2.
	 */
	private List<RecommendEntity> recommendList;
	private ListView lv_goods;
	/**
	 * The single coupon currently applied, or null for none. Each request wraps it into a
	 * one-element couponList, and null is sent as a null list.
	 */
	private CouponListEntity coupon;
	/**
	 * Delivery choice sent as reserveType: -1 before any tab is chosen, 0 for the send-immediately
	 * tab, 1 after a period is picked, and 2 for the from-mentioning tab.
	 */
	private int transportWay = -1;
	/**
	 * Read from the intent in initData, defaulting to 2. Values 0 to 3 select the cart source and
	 * flow. The other fields used depend on this value, so it must be set before any request is
	 * built.
	 */
	private int productType;
	private TextView tv_selected_num;
	private RelativeLayout rl_all;
	private TakeoutPeriodEntity takeoutPeriodEntity;
	/**
	 * Filled only for productType 3 by the order-detail response. From then on it is the source of
	 * the order type, products, recommend list and shop code for that flow.
	 */
	private OrderDetailEntity orderDetailEntity;
	private ScrollView sv_content;
	private FrameLayout fl_send_immediately, fl_from_mentioning;
	private TextView tv_send_period;
	private TextView tv_send_immediately;
	private TextView tv_from_mentioning;
	private LinearLayout ll_send_period, ll_send_immediately, ll_from_mentioning;
	private ImageView iv_send_period, iv_send_immediately, iv_from_mentioning;

	@Override
	protected int getContentView() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// productType and ll_tran_way must already be set when super.onCreate returns, because
		// this branch reads both. Only takeout shows the delivery-way bar here. Supermarket carts
		// use the separate multi-list quote.
		if (productType == 1) {// 外卖
			ll_tran_way.setVisibility(View.VISIBLE);
			requestOrderInfo();
		} else if (productType == 0) {// 闪电购
			ll_tran_way.setVisibility(View.GONE);
			requestOrderInfo();
		} else if (productType == 2) {// 超市
			ll_tran_way.setVisibility(View.GONE);
			requestOrderInfoMulti();
		} else if (productType == 3) {// 未付款超市
			// An unpaid order carries no cart in the intent, so its details are fetched first.
			// onRequestOrderDetailSuccess then rebuilds the address and goods list and only
			// afterwards asks for a quote.
			String orderCode = getIntent().getStringExtra("orderCode");
			RequestOrderDetails request = new RequestOrderDetails(orderCode);
			request("order/getMyOrderDetails.json", request, 3, true);
		}
	}

	/**
	 * 请求多品种结算页数据
	 */
	private void requestOrderInfoMulti() {
		// Supermarket quote. It sends no product list and no position, only the user, share code,
		// saved city code, coupon, recommend list and reserveType. The server's answer then
		// supplies the product list that later requests reuse.
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		requestConfirmOrder.setUserCode(application.getUserCode());
		requestConfirmOrder.setShareCode(tv_youhuima.getText().toString().trim());
		// Falls back to an empty city code when none was saved.
		String cityCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
		requestConfirmOrder.setAreaCode(cityCode);
		if (coupon == null) {
			requestConfirmOrder.setCouponList(null);
		} else {
			ArrayList<CouponListEntity> coupons = new ArrayList<CouponListEntity>();
			coupons.add(coupon);
			requestConfirmOrder.setCouponList(coupons);
		}
		List<Product> recommendProducts = new ArrayList<Product>();
		for (RecommendEntity recommend : recommendList) {
			Product product = new Product();
			product.setCount(recommend.getCount());
			product.setProductCode(recommend.getProCode());
			recommendProducts.add(product);
		}
		requestConfirmOrder.setRecommendList(recommendProducts);
		requestConfirmOrder.setReserveType(transportWay);
		// Reuses request code 1, so the supermarket and single-list quotes share one success
		// handler, onRequestOrderInfoSuccess.
		request("order/multiListToConfirmPage.json", requestConfirmOrder, 1, true);
	}

	/**
	 * 请求结算页数据
	 */
	private void requestOrderInfo() {
		// The base request comes from the unpaid-order builder for type 3 and from
		// requestUsefulCoupon otherwise. The applied coupon and the share code shown in
		// tv_youhuima are then added, and it is all sent as request code 1.
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		if (productType == 3) {
			requestConfirmOrder = requestUsefulCouponFromOrder();
		} else {
			requestConfirmOrder = requestUsefulCoupon();
		}
		if (coupon == null) {
			requestConfirmOrder.setCouponList(null);
		} else {
			ArrayList<CouponListEntity> coupons = new ArrayList<CouponListEntity>();
			coupons.add(coupon);
			requestConfirmOrder.setCouponList(coupons);
		}
		requestConfirmOrder.setShareCode(tv_youhuima.getText().toString().trim());
		request("order/gotoConfirmPage.json", requestConfirmOrder, 1, true);
	}

	/**
	 * 获取请求结算页的基础参数
	 */
	private RequestConfirmOrder requestUsefulCoupon() {
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		// The server gets orderType 0 for supermarket carts as well as flash-buy, and 1 for
		// takeout.
		if (productType == 2) {
			requestConfirmOrder.setOrderType(0);
		} else {
			requestConfirmOrder.setOrderType(productType);
		}
		requestConfirmOrder.setUserCode(application.getUserCode());
		// Without a chosen address, the saved latitude and longitude stand in as the position,
		// each defaulting to an empty string. Latitude goes into pos_x and longitude into pos_y.
		if (addressEntity == null) {
			String latitude = (String) SharedPreferencesUtils.get(ConfirmOrderActivity.this, TelnoRexApplication.KEY_LATITUDE, "");
			String longitude = (String) SharedPreferencesUtils.get(ConfirmOrderActivity.this, TelnoRexApplication.KEY_LONGITUDE, "");
			requestConfirmOrder.setPos_x(latitude);
			requestConfirmOrder.setPos_y(longitude);
		} else {
			requestConfirmOrder.setPos_x(addressEntity.getPos_x());
			requestConfirmOrder.setPos_y(addressEntity.getPos_y());
		}
		// Products come from a different source per type: the takeout selection, the selected
		// entries of the application's shopping cart, or the product list of the last quote. Each
		// becomes a Product with only a count and a product code.
		List<Product> products = new ArrayList<Product>();
		if (productType == 1) {// 外卖
			requestConfirmOrder.setShopCode(shopCode);
			for (ProductListEntity productEntity : takeoutSelectedList) {
				Product product = new Product();
				product.setCount(productEntity.getNum());
				product.setProductCode(productEntity.getProCode());
				products.add(product);
			}
		} else if (productType == 0) {// 闪电购
			for (MultiCategoryEntity productEntity : application.getShopcartGoods()) {
				if (productEntity.isSelected()) {
					Product product = new Product();
					product.setCount(productEntity.getNumber());
					product.setProductCode(productEntity.getProductCode());
					products.add(product);
				}
			}
		} else if (productType == 2) {// 超市
			// For supermarket carts this needs confirmOrderInfoEntity from an earlier quote. The
			// coupon and coupon-code actions therefore work only after the page has loaded.
			for (ConfirmOrderMultiGoods product : confirmOrderInfoEntity.getProductList()) {
				Product multi = new Product();
				multi.setCount(product.getCount());
				multi.setProductCode(product.getProductCode());
				products.add(multi);
			}
		}
		requestConfirmOrder.setProductList(products);
		List<Product> recommendProducts = new ArrayList<Product>();
		for (RecommendEntity recommend : recommendList) {
			Product product = new Product();
			product.setCount(recommend.getCount());
			product.setProductCode(recommend.getProCode());
			recommendProducts.add(product);
		}
		requestConfirmOrder.setRecommendList(recommendProducts);
		// Supermarket carts never send reserveType from this builder. requestOrderInfoMulti sets
		// it on its own request instead.
		if (productType != 2) {
			requestConfirmOrder.setReserveType(transportWay);
		}
		return requestConfirmOrder;
	}

	/**
	 * 获取请求结算页的基础参数（来自未付款列表）
	 */
	private RequestConfirmOrder requestUsefulCouponFromOrder() {
		// Builds the quote or coupon request for an unpaid order purely from orderDetailEntity
		// plus the current address and transportWay. It must not run before the detail response
		// has arrived.
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		requestConfirmOrder.setOrderType(orderDetailEntity.getResultJson().getType());

		requestConfirmOrder.setUserCode(application.getUserCode());
		requestConfirmOrder.setPos_x(addressEntity.getPos_x());
		requestConfirmOrder.setPos_y(addressEntity.getPos_y());
		int type = orderDetailEntity.getResultJson().getType();
		// A takeout order's shop code is taken from its first product, so an order of type 1 with
		// an empty product list cannot build this request.
		if (type == 1) {
			OrderDetailsProductListEntity entity = orderDetailEntity.getResultJson().getProductList().get(0);
			requestConfirmOrder.setShopCode(entity.getShopCode());
		}
		List<Product> products = new ArrayList<Product>();
		for (OrderDetailsProductListEntity productEntity : orderDetailEntity.getResultJson().getProductList()) {
			Product product = new Product();
			product.setCount(productEntity.getNumber());
			product.setProductCode(productEntity.getProductCode());
			products.add(product);
		}
		requestConfirmOrder.setProductList(products);
		// Unlike the cart flows, a missing recommend list is tolerated here and simply not sent.
		if (orderDetailEntity.getResultJson().getRecommendList() != null) {
			List<Product> recommendProducts = new ArrayList<Product>();
			for (RecommendEntity recommend : orderDetailEntity.getResultJson().getRecommendList()) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setProductCode(recommend.getProCode());
				recommendProducts.add(product);
			}
			requestConfirmOrder.setRecommendList(recommendProducts);
		}
		requestConfirmOrder.setReserveType(transportWay);
		return requestConfirmOrder;
	}

	/**
	 * Builds the request for pay/checkCode.json. It is the same base request as a quote, but it
	 * carries the code being checked rather than the one already applied in tv_youhuima.
	 */
	private RequestConfirmOrder checkCodeInfo(String code) {
		RequestConfirmOrder requestConfirmOrder = new RequestConfirmOrder();
		if (productType == 3) {
			requestConfirmOrder = requestUsefulCouponFromOrder();
		} else {
			requestConfirmOrder = requestUsefulCoupon();
		}
		requestConfirmOrder.setShareCode(code);
		return requestConfirmOrder;
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Builds and sends generateOrder for cart flows. The takeout delivery checks and the
		// address check can each stop it with a toast before anything is sent.
		SubmitOrder submitOrder = new SubmitOrder();
		if (productType == 2) {
			submitOrder.setOrderType(0);
		} else {
			submitOrder.setOrderType(productType);
		}
		if (coupon == null) {
			submitOrder.setCouponList(null);
		} else {
			ArrayList<CouponListEntity> coupons = new ArrayList<CouponListEntity>();
			coupons.add(coupon);
			submitOrder.setCouponList(coupons);
		}
		// The share code sent is the last one confirmed by checkCode, as shown in tv_youhuima.
		submitOrder.setShareCode(tv_youhuima.getText().toString().trim());
		submitOrder.setUserCode(application.getUserCode());
		List<Product> products = new ArrayList<Product>();
		if (productType == 1) {
			submitOrder.setShopCode(shopCode);
			for (ProductListEntity productEntity : takeoutSelectedList) {
				Product product = new Product();
				product.setCount(productEntity.getNum());
				product.setProductCode(productEntity.getProCode());
				products.add(product);
			}
			// Only takeout demands a delivery choice. The other types send whatever transportWay
			// holds, -1 by default.
			if (transportWay == -1) {
				Toast.makeText(this, "请在顶部选择配送方式！", Toast.LENGTH_SHORT).show();
				return;
			} else if (transportWay == 1) {
				if (TextUtils.isEmpty(date)) {
					Toast.makeText(this, "请选择日期和时间！", Toast.LENGTH_SHORT).show();
					return;
				}
				// For example, date "D" and time "T" give the reserve time "D T". The other
				// takeout choices send an empty reserve time.
				submitOrder.setReserveTime(date + " " + time);
			} else {
				submitOrder.setReserveTime("");
			}
		} else if (productType == 0)// 闪电购
		{
			for (MultiCategoryEntity productEntity : application.getShopcartGoods()) {
				if (productEntity.isSelected()) {
					Product product = new Product();
					product.setCount(productEntity.getNumber());
					product.setProductCode(productEntity.getProductCode());
					products.add(product);
				}
			}
		} else if (productType == 2) {// 超市
			for (ConfirmOrderMultiGoods multiCategoryEntity : confirmOrderInfoEntity.getProductList()) {
				Product product = new Product();
				product.setCount(multiCategoryEntity.getCount());
				product.setProductCode(multiCategoryEntity.getProductCode());
				products.add(product);
			}
		}
		submitOrder.setReserveType(transportWay);
		// The recommend list, position, products and consignee fields are filled only once an
		// address exists. Without one, only the toast is shown.
		if (addressEntity != null) {
			List<Product> recommendProducts = new ArrayList<Product>();
			for (RecommendEntity recommend : recommendList) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setProductCode(recommend.getProCode());
				recommendProducts.add(product);
			}
			submitOrder.setRecommendList(recommendProducts);
			submitOrder.setPos_x(addressEntity.getPos_x());
			submitOrder.setPos_y(addressEntity.getPos_y());
			submitOrder.setProductList(products);
			submitOrder.setClient("android");
			// Area "A" and consignee address "B" give "A B". A null or empty area sends "B" alone.
			if (addressEntity.getArea() == null || addressEntity.getArea().equals("")) {
				submitOrder.setDetailAddress(addressEntity.getConsigneeAddress());
			} else {
				submitOrder.setDetailAddress(addressEntity.getArea() + " " + addressEntity.getConsigneeAddress());
			}
			submitOrder.setMobile(addressEntity.getMobilePhone());
			// The order price is the payPrice of the last successful quote, so the server sees the
			// price the page displayed.
			submitOrder.setOrderPrice(confirmOrderInfoEntity.getPayPrice());
			submitOrder.setRemark(et_msg.getText().toString().trim());
			submitOrder.setUserName(addressEntity.getConsigneeName());
			submitOrder.setVersion(AppUtils.getVersionName(this));
			// Request code 2 routes the response to onSubmitOrderSuccess.
			request("order/generateOrder.json", submitOrder, 2, true);
		} else {
			Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交订单（来自未付款列表）
	 */
	private void submitOrderFromOrder() {
		// Submit path for an unpaid order. The order type, products, shop code and recommend list
		// come from orderDetailEntity rather than from the intent or the cart.
		SubmitOrder submitOrder = new SubmitOrder();
		submitOrder.setOrderType(orderDetailEntity.getResultJson().getType());
		if (coupon == null) {
			submitOrder.setCouponList(null);
		} else {
			ArrayList<CouponListEntity> coupons = new ArrayList<CouponListEntity>();
			coupons.add(coupon);
			submitOrder.setCouponList(coupons);
		}
		submitOrder.setShareCode(tv_youhuima.getText().toString().trim());
		submitOrder.setUserCode(application.getUserCode());
		List<Product> products = new ArrayList<Product>();
		for (OrderDetailsProductListEntity productEntity : orderDetailEntity.getResultJson().getProductList()) {
			Product product = new Product();
			product.setCount(productEntity.getNumber());
			product.setProductCode(productEntity.getProductCode());
			products.add(product);
		}
		submitOrder.setProductList(products);
		// Only takeout orders need a delivery choice. Type 0 adds nothing beyond the common
		// fields.
		if (orderDetailEntity.getResultJson().getType() == 1) {
			submitOrder.setShopCode(orderDetailEntity.getResultJson().getProductList().get(0).getShopCode());
			if (transportWay == -1) {
				Toast.makeText(this, "请在顶部选择配送方式！", Toast.LENGTH_SHORT).show();
				return;
			} else if (transportWay == 1) {
				// Unlike submitOrder, no empty-date check happens here. transportWay only becomes
				// 1 in onActivityResult after a non-empty date was returned.
				submitOrder.setReserveTime(date + " " + time);
			} else {
				submitOrder.setReserveTime("");
			}
		} else if (orderDetailEntity.getResultJson().getType() == 0)// 闪电购
		{

		}
		submitOrder.setReserveType(transportWay);
		if (orderDetailEntity.getResultJson().getRecommendList() != null) {
			List<Product> recommendProducts = new ArrayList<Product>();
			for (RecommendEntity recommend : orderDetailEntity.getResultJson().getRecommendList()) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setProductCode(recommend.getProCode());
				recommendProducts.add(product);
			}
			submitOrder.setRecommendList(recommendProducts);
		}
		// The address here is the one rebuilt from the order detail or a later pick. Its area is
		// set to an empty string in the first case, so the detail address is just the consignee
		// address.
		submitOrder.setPos_x(addressEntity.getPos_x());
		submitOrder.setPos_y(addressEntity.getPos_y());
		submitOrder.setClient("android");
		if (addressEntity.getArea() == null || addressEntity.getArea().equals("")) {
			submitOrder.setDetailAddress(addressEntity.getConsigneeAddress());
		} else {
			submitOrder.setDetailAddress(addressEntity.getArea() + " " + addressEntity.getConsigneeAddress());
		}
		submitOrder.setMobile(addressEntity.getMobilePhone());
		// The price is read back from the displayed pay text with its currency prefix stripped.
		// For example, the prefix followed by "25.00" becomes "25.00".
		submitOrder.setOrderPrice(tv_pay.getText().toString().replace("\uffe5", ""));
		submitOrder.setRemark(et_msg.getText().toString().trim());
		submitOrder.setUserName(addressEntity.getConsigneeName());
		submitOrder.setVersion(AppUtils.getVersionName(this));
		request("order/generateOrder.json", submitOrder, 2, true);
	}

	@Override
	protected void initData() {
		// A missing extra means supermarket (2). Only takeout reads the selection and shop code
		// from the intent.
		productType = getIntent().getIntExtra("productType", 2);
		if (productType == 1) {
			takeoutSelectedList = (List<ProductListEntity>) getIntent().getSerializableExtra("selectedList");
			shopCode = getIntent().getStringExtra("shopCode");
		}
		recommendList = (List<RecommendEntity>) getIntent().getSerializableExtra("recommendList");
	}

	@Override
	protected void setData() {
		rl_all.setBackgroundResource(R.drawable.huawen);
		// Fills the goods list up front for takeout and flash-buy. Supermarket lists are built
		// from the quote, and unpaid orders from their detail response.
		if (productType == 1) {
			List<Product> products = new ArrayList<Product>();
			for (ProductListEntity pro : takeoutSelectedList) {
				Product product = new Product();
				product.setCount(pro.getNum());
				product.setCurrPrice(pro.getCurrPrice());
				product.setProName(pro.getProName());
				product.setProImg(pro.getProImg());
				product.setProductCode(pro.getProCode());
				products.add(product);
			}
			// Recommended items are appended after the cart items. Their price comes from
			// getSellPrise.
			for (RecommendEntity recommend : recommendList) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setCurrPrice(recommend.getSellPrise());
				product.setProName(recommend.getProName());
				product.setProImg(recommend.getProImg());
				product.setProductCode(recommend.getProCode());
				products.add(product);
			}
			confirmOrderGoodsListAdapter = new ConfirmOrderGoodsListAdapter(ConfirmOrderActivity.this, products);
			lv_goods.setAdapter(confirmOrderGoodsListAdapter);
		} else if (productType == 0) {// 闪电购
			List<Product> products = new ArrayList<Product>();
			for (MultiCategoryEntity multiCategoryEntity : application.getShopcartGoods()) {
				if (multiCategoryEntity.isSelected()) {
					Product product = new Product();
					product.setProImg(multiCategoryEntity.getImageZoomIn());
					product.setCount(multiCategoryEntity.getNumber());
					product.setCurrPrice(multiCategoryEntity.getPresentPrice());
					product.setProductCode(multiCategoryEntity.getProductCode());
					product.setProName(multiCategoryEntity.getProductName());
					products.add(product);
				}
			}
			for (RecommendEntity recommend : recommendList) {
				Product product = new Product();
				product.setCount(recommend.getCount());
				product.setCurrPrice(recommend.getSellPrise());
				product.setProName(recommend.getProName());
				product.setProImg(recommend.getProImg());
				product.setProductCode(recommend.getProCode());
				products.add(product);
			}
			confirmOrderMultiGoodsListAdapter = new ConfirmOrderMultiGoodsListAdapter(ConfirmOrderActivity.this, products);
			lv_goods.setAdapter(confirmOrderMultiGoodsListAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_pay:
			// The shipment text equals this label only when the quote's dispatch price contained a
			// minus sign. Paying is then refused unless the from-mentioning tab (transportWay 2)
			// is chosen.
			if (tv_shipment.getText().toString().equals("不配送") && transportWay != 2) {
				Toast.makeText(this, "您选择的地址不在配送范围内！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				if (productType == 3) {
					submitOrderFromOrder();
				} else {
					submitOrder();
				}
			}
			break;
		// Each delivery tab first resets all three tabs, then highlights itself, sets transportWay
		// and asks for a new quote priced for that choice.
		case R.id.fl_send_immediately:
			clearTabSelectedState();
			transportWay = 0;
			tv_send_immediately.setTextColor(getResources().getColor(R.color.green));
			ll_send_immediately.setBackgroundResource(R.drawable.confirm_tab_bg);
			iv_send_immediately.setVisibility(View.VISIBLE);
			tv_delivery_way.setText("马上送");
			requestOrderInfo();
			break;
		// The period tab does not change transportWay yet. It fetches the reserve times with
		// request code 0, and the picker's result later selects the tab.
		case R.id.fl_send_period:
			String cityCode = (String) SharedPreferencesUtils.get(ConfirmOrderActivity.this, TelnoRexApplication.KEY_CITY_CODE, "");
			RequestTakeoutPeriods requestTakeoutPeriods = new RequestTakeoutPeriods(cityCode, shopCode);
			request("takeout/getReserveTime.json", requestTakeoutPeriods, 0, true);
			break;
		case R.id.fl_from_mentioning:
			clearTabSelectedState();
			transportWay = 2;
			tv_from_mentioning.setTextColor(getResources().getColor(R.color.green));
			ll_from_mentioning.setBackgroundResource(R.drawable.confirm_tab_bg);
			iv_from_mentioning.setVisibility(View.VISIBLE);
			tv_delivery_way.setText("自提");
			requestOrderInfo();
			break;
		// Takeout addresses are picked in AddressManageActivity, and other types in
		// DeliveryManageActivity. Both use request code 0, whose result 101 is handled in
		// onActivityResult.
		case R.id.rl_address:
			if (productType == 1) {// 外卖
				Intent in = new Intent(this, AddressManageActivity.class);
				startActivityForResult(in, 0);
			} else if (productType == 0 || productType == 2) {// 闪电购
				Intent in = new Intent(ConfirmOrderActivity.this, DeliveryManageActivity.class);
				startActivityForResult(in, 0);
			} else if (productType == 3) {// 未付款
				int type = orderDetailEntity.getResultJson().getType();
				if (type == 1)// 外卖
				{
					Intent in = new Intent(this, AddressManageActivity.class);
					startActivityForResult(in, 0);
				} else
				{
					Intent in = new Intent(ConfirmOrderActivity.this, DeliveryManageActivity.class);
					startActivityForResult(in, 0);
				}
			}
			break;
		case R.id.ll_youhuima:
			// A new dialog is created on every tap. Its right button validates the typed code and
			// checks it with request code 4.
			couponDialog = new EdittextDialog(this, "优惠码", "请输入优惠码");
			couponDialog.show();
			couponDialog.setRightBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog passes its EditText as the clicked view's tag.
					EditText et_youhuima = (EditText) v.getTag();
					couponCode = et_youhuima.getText().toString().trim();
					if (couponCode.equals("")) {
						Toast.makeText(ConfirmOrderActivity.this, "请输入优惠码！", Toast.LENGTH_SHORT).show();
					} else {
						request("pay/checkCode.json", checkCodeInfo(couponCode), 4, true);
					}
				}
			});
			break;
		// The coupon picker receives the same base request a quote would send, so it can judge
		// which coupons apply. It answers on request code 222 with result code 222.
		case R.id.rl_coupon:
			RequestConfirmOrder requestConfirmOrder;
			if (productType == 3) {
				requestConfirmOrder = requestUsefulCouponFromOrder();
			} else {
				requestConfirmOrder = requestUsefulCoupon();
			}
			Intent intent = new Intent(this, MyCouponActivity.class);
			intent.putExtra("isBack", 1);
			intent.putExtra("CouponInfo", requestConfirmOrder);
			startActivityForResult(intent, 222);
			break;
		}
	}

	/**
	 * 清空配送时间选择默认状态
	 */
	private void clearTabSelectedState() {
		// Resets all three delivery tabs to unselected. The send-immediately text stays gray while
		// the loaded quote reports shopStatus 0, and it is left untouched before any quote exists.
		tv_send_period.setTextColor(getResources().getColor(R.color.dark_gray_text));
		if (confirmOrderInfoEntity != null) {
			if (confirmOrderInfoEntity.getShopStatus() == 0) {
				tv_send_immediately.setTextColor(getResources().getColor(R.color.gray_text));
			} else {
				tv_send_immediately.setTextColor(getResources().getColor(R.color.dark_gray_text));
			}
		}
		tv_from_mentioning.setTextColor(getResources().getColor(R.color.dark_gray_text));
		ll_send_period.setBackgroundResource(R.drawable.confirm_tab_bg_unselected);
		ll_send_immediately.setBackgroundResource(R.drawable.confirm_tab_bg_unselected);
		ll_from_mentioning.setBackgroundResource(R.drawable.confirm_tab_bg_unselected);
		iv_send_period.setVisibility(View.INVISIBLE);
		iv_send_immediately.setVisibility(View.INVISIBLE);
		iv_from_mentioning.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		// Routes each response by the request code it was sent with: 0 periods, 1 quote, 2 submit,
		// 3 unpaid-order detail, 4 coupon-code check.
		switch (code) {
		case 0:
			onGetPeriodSuccess(result);
			break;
		case 1:
			onRequestOrderInfoSuccess(result);
			break;
		case 2:
			onSubmitOrderSuccess(result);
			break;
		case 3:
			onRequestOrderDetailSuccess(result);
			break;
		case 4:
			onCheckCodeSuccess(result);
			break;
		}
	}

	/**
	 * 验证优惠码请求成功
	 */
	private void onCheckCodeSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
		// Only a successful check closes the dialog and applies the code. The new quote then reads
		// it back from tv_youhuima.
		if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
			couponDialog.dismiss();
			tv_youhuima.setText(couponCode);
			if (productType == 2) {
				requestOrderInfoMulti();
			} else {
				requestOrderInfo();
			}
		}
	}

	/**
	 * 请求单个未付款订单数据成功
	 */
	private void onRequestOrderDetailSuccess(String result) {
		// Turns the stored order into the page state. It sets up the address, the goods list, the
		// delivery bar and any previously applied coupon before the quote that prices them is
		// requested.
		orderDetailEntity = JSON.parseObject(result, OrderDetailEntity.class);
		if (orderDetailEntity.getResult().equals(application.SUCCESS_CODE)) {
			iv_address_icon.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			tv_mobile.setVisibility(View.VISIBLE);
			setText(tv_address, orderDetailEntity.getResultJson().getAddress());
			setText(tv_name, orderDetailEntity.getResultJson().getUsername());
			setText(tv_mobile, orderDetailEntity.getResultJson().getMobile());
			addressEntity = new AddressEntity();
			addressEntity.setConsigneeAddress(orderDetailEntity.getResultJson().getAddress());
			// The area is blanked, so later displays and submits use only the stored address text.
			addressEntity.setArea("");
			addressEntity.setConsigneeName(orderDetailEntity.getResultJson().getUsername());
			addressEntity.setMobilePhone(orderDetailEntity.getResultJson().getMobile());
			addressEntity.setPos_x(orderDetailEntity.getResultJson().getReceiverPosX());
			addressEntity.setPos_y(orderDetailEntity.getResultJson().getReceiverPosY());
			List<Product> multis = new ArrayList<Product>();
			for (OrderDetailsProductListEntity product : orderDetailEntity.getResultJson().getProductList()) {
				Product multi = new Product();
				multi.setCount(product.getNumber());
				multi.setProName(product.getProductName());
				// Takeout items carry their price and image in other fields than the rest, hence
				// the split by order type.
				if (orderDetailEntity.getResultJson().getType() == 1) {
					multi.setCurrPrice(product.getSellPrice());
					multi.setProImg(product.getImagePath());
				} else {
					multi.setCurrPrice(product.getPresentPrice());
					multi.setProImg(product.getImageZoomIn());
				}
				multis.add(multi);
			}
			if (orderDetailEntity.getResultJson().getRecommendList() != null) {
				for (RecommendEntity recommend : orderDetailEntity.getResultJson().getRecommendList()) {
					Product product = new Product();
					product.setCount(recommend.getCount());
					product.setCurrPrice(recommend.getSellPrise());
					product.setProductCode(recommend.getProCode());
					product.setProImg(recommend.getProImg());
					product.setProName(recommend.getProName());
					multis.add(product);
				}
			}
			confirmOrderMultiGoodsListAdapter = new ConfirmOrderMultiGoodsListAdapter(ConfirmOrderActivity.this, multis);
			lv_goods.setAdapter(confirmOrderMultiGoodsListAdapter);
			if (orderDetailEntity.getResultJson().getType() == 1) {
				ll_tran_way.setVisibility(View.VISIBLE);
			} else {
				ll_tran_way.setVisibility(View.GONE);
			}
			// The first non-null coupon of the stored order is re-applied, so the quote and submit
			// carry it again.
			if(orderDetailEntity.getResultJson().getCouponList()!=null&&!orderDetailEntity.getResultJson().getCouponList().isEmpty())
			{
				if(orderDetailEntity.getResultJson().getCouponList().get(0)!=null)
				{
					coupon = orderDetailEntity.getResultJson().getCouponList().get(0);
				}
			}
			requestOrderInfo();
		}
	}

	/**
	 * 请求配送时间段成功
	 */
	private void onGetPeriodSuccess(String result) {
		takeoutPeriodEntity = JSON.parseObject(result, TakeoutPeriodEntity.class);
		if (takeoutPeriodEntity.getResult().equals(application.SUCCESS_CODE)) {
			Intent intent = new Intent(this, PeriodSelectActivity.class);
			intent.putExtra("period", takeoutPeriodEntity);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 请求结算页数据成功
	 */
	private void onRequestOrderInfoSuccess(String result) {
		// Handles every quote response, whether from the multi-list or the single-list endpoint.
		confirmOrderInfoEntity = JSON.parseObject(result, ConfirmOrderInfoEntity.class);
		if (confirmOrderInfoEntity.getResult().equals(application.SUCCESS_CODE)) {
			// Unpaid orders always show the rebuilt address. Concatenating an empty area with the
			// consignee address leaves just the address.
			if (productType == 3)// 未付款
			{
				rl_address_empty.setVisibility(View.GONE);
				rl_address_full.setVisibility(View.VISIBLE);
				setText(tv_address, addressEntity.getArea() + addressEntity.getConsigneeAddress());
				setText(tv_name, addressEntity.getConsigneeName());
				setText(tv_mobile, addressEntity.getMobilePhone());
			} else {
				// On the first quote, takeout adopts the server's default address, possibly null.
				// Flash-buy and supermarket start with the empty address panel until the user
				// picks one.
				if (isFirstEnter) {
					if (productType == 1)// 外卖
					{
						if (confirmOrderInfoEntity.getAddress() == null) {
							rl_address_empty.setVisibility(View.VISIBLE);
							rl_address_full.setVisibility(View.GONE);
						} else {
							rl_address_empty.setVisibility(View.GONE);
							rl_address_full.setVisibility(View.VISIBLE);
							setText(tv_address, confirmOrderInfoEntity.getAddress().getArea() + confirmOrderInfoEntity.getAddress().getConsigneeAddress());
							setText(tv_name, confirmOrderInfoEntity.getAddress().getConsigneeName());
							setText(tv_mobile, confirmOrderInfoEntity.getAddress().getMobilePhone());
						}
						if (productType == 1) {
							addressEntity = confirmOrderInfoEntity.getAddress();
						}
					} else if (productType == 0 || productType == 2) {
						rl_address_empty.setVisibility(View.VISIBLE);
						rl_address_full.setVisibility(View.GONE);
					}
				}
			}
			// Share, discount and coupon amounts are displayed with a leading minus sign.
			setText(tv_used_code, "-" + confirmOrderInfoEntity.getSharePrice());
			setText(tv_total_fee, confirmOrderInfoEntity.getTotalPrice());
			setText(tv_discount, "-" + confirmOrderInfoEntity.getDiscountPrice());
			// For example, a dispatch price of "-1" shows the not-deliver label that the pay
			// button checks.
			if (confirmOrderInfoEntity.getDispatchPrice().contains("-")) {
				setText(tv_shipment, "不配送");
			} else {
				setText(tv_shipment, confirmOrderInfoEntity.getDispatchPrice());
			}
			setText(tv_recommend, confirmOrderInfoEntity.getRecomPrice());
			setText(tv_used_quan, "-" + confirmOrderInfoEntity.getCouponPrice());
			setText(tv_pay, "\uffe5" + confirmOrderInfoEntity.getPayPrice());
			// Supermarket goods are rebuilt from each quote's product list, followed by the
			// recommended items.
			if (productType == 2)// 超市
			{
				List<Product> multis = new ArrayList<Product>();
				for (ConfirmOrderMultiGoods product : confirmOrderInfoEntity.getProductList()) {
					Product multi = new Product();
					multi.setProImg(product.getProductImg());
					multi.setCurrPrice(product.getPrice());
					multi.setCount(product.getCount());
					multi.setProName(product.getProductName());
					multis.add(multi);
				}
				for (RecommendEntity recommend : recommendList) {
					Product product = new Product();
					product.setCount(recommend.getCount());
					product.setCurrPrice(recommend.getSellPrise());
					product.setProName(recommend.getProName());
					product.setProImg(recommend.getProImg());
					product.setProductCode(recommend.getProCode());
					multis.add(product);
				}
				confirmOrderMultiGoodsListAdapter = new ConfirmOrderMultiGoodsListAdapter(ConfirmOrderActivity.this, multis);
				lv_goods.setAdapter(confirmOrderMultiGoodsListAdapter);
			}
			// shopStatus 0 disables the send-immediately and from-mentioning tabs. Any other value
			// enables them again.
			if (confirmOrderInfoEntity.getShopStatus() == 0) {
				fl_send_immediately.setEnabled(false);
				tv_send_immediately.setTextColor(getResources().getColor(R.color.gray_text));
				fl_from_mentioning.setEnabled(false);
				tv_from_mentioning.setTextColor(getResources().getColor(R.color.gray_text));
			} else {
				fl_send_immediately.setEnabled(true);
				tv_send_immediately.setTextColor(getResources().getColor(R.color.dark_gray_text));
				fl_from_mentioning.setEnabled(true);
				tv_from_mentioning.setTextColor(getResources().getColor(R.color.dark_gray_text));
			}
			sv_content.setVisibility(View.VISIBLE);
			// The content appears only after a successful quote, and later quotes no longer touch
			// the address panels.
			isFirstEnter = false;
		}
	}

	/**
	 * 提交订单成功
	 */
	private void onSubmitOrderSuccess(String result) {
		// Only a successful submit opens the pay page. The parsed pay data is passed on under
		// "pay".
		PayTypeEntity payTypeEntity = JSON.parseObject(result, PayTypeEntity.class);
		if (payTypeEntity.getResult().equals(application.SUCCESS_CODE)) {
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("pay", payTypeEntity);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The period picker answers with result 100. An empty date leaves the delivery choice
		// unchanged and sends no new quote.
		if (arg0 == 1 && arg1 == 100) {
			date = arg2.getStringExtra("date");
			time = arg2.getStringExtra("time");
			if (!TextUtils.isEmpty(date)) {
				clearTabSelectedState();
				transportWay = 1;
				tv_send_period.setTextColor(getResources().getColor(R.color.green));
				ll_send_period.setBackgroundResource(R.drawable.confirm_tab_bg);
				iv_send_period.setVisibility(View.VISIBLE);
				tv_delivery_way.setText("配送时间  " + date + " " + time);
				requestOrderInfo();
			}
		} else if (arg0 == 0 && arg1 == 101) {
			isFirstEnter = false;
			rl_address_empty.setVisibility(View.GONE);
			rl_address_full.setVisibility(View.VISIBLE);
			addressEntity = (AddressEntity) arg2.getSerializableExtra("address");
			setText(tv_name, addressEntity.getConsigneeName());
			setText(tv_mobile, addressEntity.getMobilePhone());
			if (addressEntity.getArea() != null && !addressEntity.getArea().equals("")) {
				setText(tv_address, addressEntity.getArea() + " " + addressEntity.getConsigneeAddress());
			} else {
				setText(tv_address, addressEntity.getConsigneeAddress());
			}
			// Takeout, flash-buy and unpaid orders request a new quote, which prices the new
			// address. The supermarket quote sends no address, so it is kept and the new address
			// is used at submit.
			if (productType == 1 || productType == 0)// 外卖、闪电购
			{
				requestOrderInfo();
			} else if (productType == 3)// 未付款超市
			{
				requestOrderInfo();
			}
		} else if (arg0 == 222 && arg1 == 222) {
			// The picker may return no coupon. That clears the applied coupon, and the label and
			// quote follow.
			coupon = (CouponListEntity) arg2.getSerializableExtra("Coupon");
			if (coupon != null) {
				tv_selected_num.setText("已使用");
			} else {
				tv_selected_num.setText("未使用");
			}
			// Supermarket carts re-quote through the multi-list endpoint, and all other types
			// through requestOrderInfo.
			if (productType == 2) {
				requestOrderInfoMulti();
			} else {
				requestOrderInfo();
			}
		}
	}
}
