/*
 * Runs a takeout shop's menu screen: a paged category list, a paged goods list for the chosen
 * category or a keyword search, and a cart bar with total, count, delivery fee and a checkout
 * button. Every reply comes back through onSuccess or onFailure under the tag its request used: 0
 * for categories, 1 for goods or search results, 2 for the dispatch-time check. The first category
 * page sets up the fee texts and triggers the first goods load, so goods never load before
 * categories exist. Selected products live in takeoutSelectedList, which the goods adapter shares
 * with MyHandler. That handler recomputes the totals and decides whether checkout is allowed.
 * Checkout first checks login, then the dispatch time, then either hands off to the activity's
 * recommend list or opens ConfirmOrderActivity.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.adapters.TakeoutGoodsListAdapter;
import com.telnorex.personal.adapters.TakeoutTypeListAdapter;
import com.telnorex.personal.beans.request.RequestJudgeDispatchTime;
import com.telnorex.personal.beans.request.RequestTakeoutGoods;
import com.telnorex.personal.beans.request.RequestTakeoutMenuTypeList;
import com.telnorex.personal.beans.request.RequestTakeoutSearchList;
import com.telnorex.personal.beans.result.JudgeDispatchTime;
import com.telnorex.personal.beans.result.ProductListEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.TakeoutGoodsEntity;
import com.telnorex.personal.beans.result.TakeoutMenuTypeListEntity;
import com.telnorex.personal.utils.ArithUtil;
import com.telnorex.personal.utils.NumberUtils;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.x.XListView;
import com.telnorex.personal.widgets.x.XListViewWithoutBottom;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TakeoutMenuFragment extends BaseFragment {

	private LinearLayout ll_search_right;
	private EditText et_search;
	private TextView tv_search;
	private ImageView iv_empty_product;
	private XListViewWithoutBottom xlv_type;
	private XListView xlv_goods;
	private TextView tv_shipment;
	private TextView tv_no_shipment;
	private Button btn_ok;
	private TakeoutMenuTypeListEntity takeoutMenuTypeListEntity;
	private String shopCode;
	private TakeoutTypeListAdapter takeoutTypeListAdapter;
	private TakeoutGoodsEntity takeoutGoods;
	private TakeoutGoodsListAdapter takeoutGoodsListAdapter;
	/**
	 * Selected products with their quantities; the same list object goes to each new goods adapter
	 * and is what MyHandler totals and the confirm screen receives.
	 */
	private List<ProductListEntity> takeoutSelectedList = new ArrayList<ProductListEntity>();
	private JudgeDispatchTime judgeDispatchTime;
	/**
	 * Recommended items sent to the confirm screen alongside the goods.
	 */
	private List<RecommendEntity> selectedRecommendList = new ArrayList<RecommendEntity>();
	private TakeoutGoodsActivity takeoutGoodsActivity;
	/**
	 * Makes only the first successful category reply trigger a goods load.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Which request feeds the goods list: 0 for a category, 1 for a keyword search, so load-more
	 * repeats the same kind.
	 */
	private int kind = 0;
	private String searchKey;
	private LinearLayout ll_search;
	/**
	 * Cart total from the last MyHandler recount, compared with the free-delivery and
	 * minimum-order amounts.
	 */
	private double total = 0;
	private TextView tv_announcement;
	private TextView tv_count;
	private TextView tv_total;

	@Override
	protected int getContentView() {
		return R.layout.fragment_takeout_menu;
	}

	@Override
	protected void initData() {
		shopCode = getArguments().getString("shopCode");
		takeoutGoodsActivity = (TakeoutGoodsActivity) getActivity();
	}

	@Override
	protected void setData() {
		tv_search.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		// On screens 480 pixels wide or narrower, the checkout label uses a smaller text size.
		if(ScreenUtils.getScreenWidth(getActivity()) <= 480){
			btn_ok.setTextSize(14);
		}
		
		xlv_type.setXListViewListener(new XListViewWithoutBottom.IXListViewListener() {

			@Override
			public void onRefresh() {}

			@Override
			public void onLoadMore() {
				// Asks for the page after the one in the last category reply.
				requestTypeList(false, takeoutMenuTypeListEntity.getPageNo() + 1);
			}
		});
		// Loading more stays off until a reply shows that more pages exist.
		xlv_type.setPullRefreshEnable(false);
		xlv_type.setPullLoadEnable(false);
		xlv_type.setAutoLoadEnable(false);
		
		xlv_goods.setXListViewListener(new MyGoodsListViewListener());
		xlv_goods.setPullRefreshEnable(false);
		xlv_goods.setPullLoadEnable(false);
		xlv_goods.setAutoLoadEnable(false);
		
		xlv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				iv_empty_product.setVisibility(View.GONE);
				xlv_goods.setVisibility(View.GONE);
				// position counts from the list's top row, and the adjusted value is used in
				// requestGoodsList as an index into the adapter's category list.
				takeoutTypeListAdapter.setSelectedType(position - 1);
				takeoutTypeListAdapter.notifyDataSetChanged();
				ll_search.setBackgroundResource(R.color.takeout_type_gray);
				ll_search_right.setVisibility(View.GONE);
				// Page 0 makes the reply build a fresh goods adapter instead of appending to the
				// old one.
				requestGoodsList(true, 0);
			}
		});
		
		ll_search.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		requestTypeList(true, 0);
	}

	private void requestTypeList(boolean isShow, int page) {
		String latitude = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_LATITUDE, "");
		String longitude = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_LONGITUDE, "");
		
		RequestTakeoutMenuTypeList requestTakeoutMenuTypeList;
		// When no member is logged in, the request carries null instead of a user code.
		if(application.getMemberEntity() == null){
			requestTakeoutMenuTypeList = new RequestTakeoutMenuTypeList(null, shopCode, page, latitude, longitude);
		}else{
			requestTakeoutMenuTypeList = new RequestTakeoutMenuTypeList(application.getUserCode(), shopCode, page, latitude, longitude);
		}
		
		request("takeout/gotoTakeoutShop.json", requestTakeoutMenuTypeList, 0, isShow);
	}
	
	private void requestGoodsList(boolean isShow, int page) {
		kind = 0;
		// kind is already reset to 0 here, but without any categories there is no code to ask for,
		// so nothing is sent.
		if(takeoutTypeListAdapter.getList() == null || takeoutTypeListAdapter.getList().size() == 0 ){
			return;
		}
		// The category code comes from the adapter's selected index, so setSelectedType must have
		// run before this call.
		RequestTakeoutGoods requestTakeoutGoods = new RequestTakeoutGoods(shopCode, takeoutTypeListAdapter.getList().get(takeoutTypeListAdapter.getSelectedType()).getCateCode(), page);
		request("takeout/queryProductList.json", requestTakeoutGoods, 1, isShow);
	}
	
	private void requestSearchGoodsList(boolean isShow, int page) {
		kind = 1;
		RequestTakeoutSearchList requestTakeoutSearchList = new RequestTakeoutSearchList(shopCode, searchKey, page);
		request("takeout/searchProduct.json", requestTakeoutSearchList, 1, isShow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The keyword is trimmed, so input made only of spaces counts as empty and only a
			// toast is shown.
			searchKey = et_search.getText().toString().trim();
			if(searchKey.equals("")){
				Toast.makeText(getActivity(), "请输入关键字！", Toast.LENGTH_SHORT).show();
				return;
			}
			requestSearchGoodsList(true, 0);
			break;
			
		case R.id.ll_search:
			iv_empty_product.setVisibility(View.GONE);
			xlv_goods.setVisibility(View.GONE);
			// -1 deselects every category, and the goods adapter is cleared until a search runs.
			// Before the categories are in, there is none to deselect.
			if(takeoutTypeListAdapter != null){
				takeoutTypeListAdapter.setSelectedType(-1);
				takeoutTypeListAdapter.notifyDataSetChanged();
			}
			ll_search.setBackgroundResource(R.color.white);
			ll_search_right.setVisibility(View.VISIBLE);
			xlv_goods.setAdapter(null);
			break;
			
		case R.id.btn_ok:
			// Checkout needs a logged-in member; otherwise the login screen opens and no dispatch
			// check runs.
			if(application.getMemberEntity() == null){
				startActivity(LoginActivity.class);
				return;
			}
			if(takeoutSelectedList.size() == 0){
				Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT).show();
				return;
			}
			String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
			RequestJudgeDispatchTime requestJudgeDispatchTime = new RequestJudgeDispatchTime(areaCode, shopCode);
			request("takeout/judgeDispatchTime.json", requestJudgeDispatchTime, 2, true);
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
			
		case 1:
			onRequestGoodsListSrccess(result);
			break;
			
		case 2:
			// Tag 2 reply: when isDispatchTime is 1, recommended goods, if any, go to the activity
			// first, otherwise the order screen opens; 0 asks the activity to offer booking; any
			// other value does nothing.
			judgeDispatchTime = JSON.parseObject(result, JudgeDispatchTime.class);
			if(judgeDispatchTime.getResult().equals(application.SUCCESS_CODE)){
				if(judgeDispatchTime.getIsDispatchTime() == 1){
					if(isRecommendGoods()){
						takeoutGoodsActivity.showRecommendList();
					}else{
						switchConfirmOrderActivity();
					}
					
				}else if(judgeDispatchTime.getIsDispatchTime() == 0){
					takeoutGoodsActivity.showIsBookDialog();
				}
			}
			
			break;

		default:
			break;
		}
	}

	private void onRequestTypeListSuccess(String result) {
		takeoutMenuTypeListEntity = JSON.parseObject(result, TakeoutMenuTypeListEntity.class);
		if(takeoutMenuTypeListEntity.getResult().equals(application.SUCCESS_CODE)){
			// Page 0 replaces the category adapter; later pages append to it, so a later page must
			// never arrive before page 0 has built the adapter.
			if(takeoutMenuTypeListEntity.getPageNo() == 0){
				takeoutTypeListAdapter = new TakeoutTypeListAdapter(getActivity(), takeoutMenuTypeListEntity.getCateList());
				xlv_type.setAdapter(takeoutTypeListAdapter);
			}else{
				takeoutTypeListAdapter.addAll(takeoutMenuTypeListEntity.getCateList());
			}
			
			// pageSize is compared as a page count: with pageSize 3, loading page 2 turns
			// load-more off, and pages 0 and 1 keep it on.
			if (takeoutMenuTypeListEntity.getPageNo() == takeoutMenuTypeListEntity.getPageSize() - 1) {
				xlv_type.setPullLoadEnable(false);
				xlv_type.setAutoLoadEnable(false);
			} else {
				xlv_type.setPullLoadEnable(true);
				xlv_type.setAutoLoadEnable(true);
			}

			xlv_type.stopRefresh();
			xlv_type.stopLoadMore();
			xlv_type.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			
			takeoutGoodsActivity.setTitleText(takeoutMenuTypeListEntity.getShopName());
			setText(tv_announcement, takeoutMenuTypeListEntity.getShopMsg());
			
			((TakeoutGoodsActivity) getActivity()).isCollected(takeoutMenuTypeListEntity.getIsCollect());
			// Later pages leave the fee and the button to the cart, which the handler totals.
			if(takeoutMenuTypeListEntity.getPageNo() != 0){
				return;
			}
			// A dispatch price containing "-" means no delivery; a free-delivery threshold of "0",
			// "0.0" or "0.00" shows a zero fee; any other value shows the dispatch price.
			if(takeoutMenuTypeListEntity.getDispatchPrice().contains("-")){
				tv_shipment.setText("不配送");
			}else if(takeoutMenuTypeListEntity.getFreeDispatch().equals("0") || takeoutMenuTypeListEntity.getFreeDispatch().equals("0.0") || takeoutMenuTypeListEntity.getFreeDispatch().equals("0.00")){
				tv_shipment.setText("配送费:￥0");
			}else {
				tv_shipment.setText("配送费:￥" + takeoutMenuTypeListEntity.getDispatchPrice());
			}
			tv_no_shipment.setText("购物满￥" + takeoutMenuTypeListEntity.getFreeDispatch() + ",免配送费");
			// The button starts disabled and shows the full minimum order amount, since the cart
			// is treated as empty until MyHandler recounts it.
			btn_ok.setTextColor(getResources().getColor(R.color.half_white));
			btn_ok.setText("还差" + takeoutMenuTypeListEntity.getBasePrice() + "元起送");
			btn_ok.setEnabled(false);
			
			// The first goods load waits for this point because requestGoodsList reads the
			// category adapter's list.
			if(isFirstEnter){
				requestGoodsList(true, 0);
				isFirstEnter = false;
			}
			
		}
	}
	
	private void onRequestGoodsListSrccess(String result) {
		takeoutGoods = JSON.parseObject(result, TakeoutGoodsEntity.class);
		if(takeoutGoods.getResult().equals(application.SUCCESS_CODE)){
			// An empty or null product list shows the empty image and returns early, so the
			// load-more flags and spinners are left as they were.
			if(takeoutGoods.getProductList()==null || takeoutGoods.getProductList().size() == 0){
				iv_empty_product.setVisibility(View.VISIBLE);
				xlv_goods.setVisibility(View.GONE);
				return;
			}
			
			iv_empty_product.setVisibility(View.GONE);
			xlv_goods.setVisibility(View.VISIBLE);
			
			// Page 0 builds a new adapter with a new MyHandler and the shared selection list;
			// later pages append.
			if(takeoutGoods.getPageNo() == 0){
				takeoutGoodsListAdapter = new TakeoutGoodsListAdapter(getActivity(), takeoutGoods.getProductList(), new MyHandler(), takeoutSelectedList);
				xlv_goods.setAdapter(takeoutGoodsListAdapter);
			}else{
				takeoutGoodsListAdapter.addAll(takeoutGoods.getProductList());
			}
			
			// Unlike the category list, this uses >=, so a page number at or past the last page
			// also turns loading off.
			if (takeoutGoods.getPageNo() >= takeoutGoods.getPageSize() - 1) {
				xlv_goods.setPullLoadEnable(false);
				xlv_goods.setAutoLoadEnable(false);
			} else {
				xlv_goods.setPullLoadEnable(true);
				xlv_goods.setAutoLoadEnable(true);
			}

			xlv_goods.stopRefresh();
			xlv_goods.stopLoadMore();
			xlv_goods.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
	}
	
	@Override
	protected void onFailure(HttpException exception, String msg, int code) {
		super.onFailure(exception, msg, code);
		
		// Failures only stop the matching list's refresh and load-more indicators so they don't
		// stay spinning; tag 2 failures need no list reset.
		switch (code) {
		case 0:
			xlv_type.stopRefresh();
			xlv_type.stopLoadMore();
			xlv_type.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			break;
			
		case 1:
			xlv_goods.stopRefresh();
			xlv_goods.stopLoadMore();
			xlv_goods.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			break;
			
		default:
			break;
		}
	}
	
	private class MyGoodsListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			
		}

		@Override
		public void onLoadMore() {
			// Load-more uses the page number from the last goods reply plus one, and kind decides
			// whether the category query or the search is repeated.
			if (kind == 0) {
				requestGoodsList(false, takeoutGoods.getPageNo() + 1);
			}else if(kind == 1){
				requestSearchGoodsList(false, takeoutGoods.getPageNo() + 1);
			}
		}
	}
	
	/**
	 * Returns false when isRecomend is 0, or when it is 1 and the list is null or empty. Any other
	 * flag value, even with an empty list, returns true. It reads judgeDispatchTime, so it is only
	 * meaningful after a tag 2 reply.
	 */
	public boolean isRecommendGoods(){
		if(judgeDispatchTime.getIsRecomend() == 0){
			return false;
		}else if(judgeDispatchTime.getIsRecomend() == 1 && (judgeDispatchTime.getRecommendList() == null || judgeDispatchTime.getRecommendList().size() == 0)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Valid only after a dispatch-time reply; before that judgeDispatchTime is null.
	 */
	public List<RecommendEntity> getRecommendList(){
		return judgeDispatchTime.getRecommendList();
	}
	
	public List<RecommendEntity> getSelectedRecommendList(){
		return selectedRecommendList;
	}
	
	public List<ProductListEntity> getSelectedGoodsList(){
		return takeoutSelectedList;
	}
	
	/**
	 * Replaces the reference that the recount, checkout check and confirm screen use from then on.
	 */
	public void setSelectedGoodsList(List<ProductListEntity> takeoutSelectedList){
		this.takeoutSelectedList = takeoutSelectedList;
	}
	
	public void switchConfirmOrderActivity(){
		Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
		// Both lists are put in as Serializable extras, with productType 1 and the shop code.
		intent.putExtra("selectedList", (Serializable)takeoutSelectedList);
		intent.putExtra("recommendList", (Serializable)selectedRecommendList);
		intent.putExtra("shopCode", shopCode);
		intent.putExtra("productType", 1);
		startActivity(intent);
	}
	
	/**
	 * Message 0 recomputes the cart bar from takeoutSelectedList each time it arrives; other
	 * message codes are ignored.
	 */
	public class MyHandler extends Handler{

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch (msg.what) {
			case 0:
				String total = "0";
				int count = 0;
				for (ProductListEntity productListEntity : takeoutSelectedList) {
					// Each line adds price times quantity through ArithUtil on strings: items at
					// 12.5 × 2 and 3 × 1 give a total of 28 and a count of 3.
					total = ArithUtil.add(ArithUtil.mul(productListEntity.getCurrPrice(), productListEntity.getNum() + ""), total);
					count += productListEntity.getNum();
				}
				tv_total.setText("总计:￥" + total);
				tv_count.setText("数量:X" + count);
				
				// Fee rule from the fragment's fields: with free delivery at 30 and a total of 28,
				// 30 ≤ 28 fails, so the dispatch price shows; at a total of 30 or more the fee
				// shows as 0.
				double freeDispatch = Double.parseDouble(takeoutMenuTypeListEntity.getFreeDispatch());
				TakeoutMenuFragment.this.total = Double.parseDouble(total);
				if(takeoutMenuTypeListEntity.getDispatchPrice().contains("-")){
					tv_shipment.setText("不配送");
				}else if(freeDispatch <= TakeoutMenuFragment.this.total){
					tv_shipment.setText("配送费:￥0");
				}else{
					tv_shipment.setText("配送费:￥" + takeoutMenuTypeListEntity.getDispatchPrice());
				}
				
				double basePrice = Double.parseDouble(takeoutMenuTypeListEntity.getBasePrice());
				// Checkout opens at the minimum order: with a base price of 20 and a total of
				// 12.5, the button stays disabled and shows 7.5 still needed, kept to two
				// decimals; at 20 or more it turns white and enabled.
				if(TakeoutMenuFragment.this.total < basePrice){
					btn_ok.setTextColor(getResources().getColor(R.color.half_white));
					btn_ok.setText("还差" + NumberUtils.keepPrecision(basePrice - TakeoutMenuFragment.this.total, 2) + "元起送");
					btn_ok.setEnabled(false);
				}else{
					btn_ok.setTextColor(getResources().getColor(R.color.white));
					btn_ok.setText("起送了");
					btn_ok.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
	}
}
