/*
 * Searches by the keyWord extra within the saved city and shows either shops or products in one
 * pull-to-refresh list. Both searches call the same endpoint, with type "0" for shops (request
 * code 0) or "1" for products (request code 1). kind remembers which one was sent last, so refresh
 * and load-more repeat it. A page 0 reply builds a fresh adapter and later pages append to it.
 * findTakeOutProductEntity holds the last accepted reply for both kinds and supplies the next page
 * number. Every reply or failure stops both list indicators.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.adapters.BusinessAdapter;
import com.telnorex.personal.adapters.ProductAdapter;
import com.telnorex.personal.beans.request.RequestFindTakeOutProducts;
import com.telnorex.personal.beans.result.FindTakeOutProductEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BusinessProductActivity extends BaseActivity implements XListView.IXListViewListener
{
	private ImageButton ib_business,ib_product;
	private XListView xlv_busniessgoods;
	private BusinessAdapter businessAdapter;
	private String keyWord;
	private boolean showingProducts=false;
	private ImageView iv_empty;
	private FindTakeOutProductEntity findTakeOutProductEntity;
	private ProductAdapter productAdapter;
	/**
	 * 0 for shops, 1 for products. It is set when a request is sent, not when its reply arrives.
	 */
	private int kind =0;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_business_product;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyWord=getIntent().getStringExtra("keyWord");
		// The first load is the shop search, page 0, with isShow true.
		findTakeOutProducts(0,true);
	}
	
	private void findTakeOutProducts(int pageNo, boolean isShow)
	{
		// Falls back to an empty string when no city code is saved.
		String cityCode = (String)SharedPreferencesUtils
				.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
		kind =0;
		RequestFindTakeOutProducts requestFindTakeOutProducts = new RequestFindTakeOutProducts(keyWord, "0",
                pageNo, cityCode);
		request("search/findTakeOutProducts.json", requestFindTakeOutProducts, 0, isShow);
	}
	
	private void findProducts(int pageNo, boolean isShow)
	{
		String cityCode = (String)SharedPreferencesUtils
				.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
		kind =1;
		RequestFindTakeOutProducts requestFindTakeOutProducts = new RequestFindTakeOutProducts(keyWord, "1",
                pageNo, cityCode);
		request("search/findTakeOutProducts.json", requestFindTakeOutProducts, 1, isShow);
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void setData() {
		iv_empty.setVisibility(View.GONE);
		ib_product.setOnClickListener(this);
		ib_business.setOnClickListener(this);
		
		xlv_busniessgoods.setXListViewListener(this);
		xlv_busniessgoods.setPullRefreshEnable(true);
		// Load-more stays off until a reply shows that more pages remain.
		xlv_busniessgoods.setPullLoadEnable(false);
		xlv_busniessgoods.setAutoLoadEnable(false);
		
		xlv_busniessgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position includes the XListView header row, so the data index is position - 1. The
				// list shown decides, as kind already follows a request whose reply may not have come.
				if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() == businessAdapter)
				{
					// 进入商家
					Intent intent = new Intent(BusinessProductActivity.this, TakeoutGoodsActivity.class);
					intent.putExtra("shopName", businessAdapter.getList().get(position - 1).getShopName());
					intent.putExtra("shopCode", businessAdapter.getList().get(position - 1).getShopId());
					startActivity(intent);
				}
				else
				{
					// 进入商品详情
					Intent intent = new Intent(BusinessProductActivity.this, MultiCategoryGoodsInfoActivity.class);
					intent.putExtra("productId", productAdapter.getList().get(position - 1).getProductId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Switching tab restarts from page 0 with isShow true; the new kind is set inside the
		// request method.
		case R.id.ib_business:
			showingProducts=false;
			ib_business.setBackgroundResource(R.drawable.busines);
			ib_product.setBackgroundResource(R.drawable.product);
			findTakeOutProducts(0, true);
			break;
		case R.id.ib_product:
			showingProducts=true;
			ib_product.setBackgroundResource(R.drawable.prodcuts);
			ib_business.setBackgroundResource(R.drawable.business);
			findProducts(0, true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 0:
			
			onRequestfindTakeOutBusinessSuccess(result);
			break;
		case 1:
			
			onRequestfindTakeOutProductSuccess(result);	
			break;

		default:
			break;
		}
	}

	private void onRequestfindTakeOutBusinessSuccess(String response)
	{
		FindTakeOutProductEntity reply = JSON.parseObject(response, FindTakeOutProductEntity.class);
		// Any result ending in "111" counts as success, and only such a reply is kept.
		if(reply.getResult().endsWith(application.SUCCESS_CODE))
		{
			// Only a successful reply replaces the shared entity, so after a failed reply
			// load-more continues from the last good page.
			findTakeOutProductEntity = reply;

			// Unlike the product reply, an empty shop reply leaves the load-more settings as they
			// were.
			if(findTakeOutProductEntity.getAllResult() == null
				    || findTakeOutProductEntity.getAllResult().size() == 0)
			{
				// A later page that comes back empty leaves the rows already shown.
				if(findTakeOutProductEntity.getCurrentPage() == 0)
				{
					iv_empty.setVisibility(View.VISIBLE);
					xlv_busniessgoods.setVisibility(View.GONE);
				}
			}
			else
			{
				iv_empty.setVisibility(View.GONE);
				xlv_busniessgoods.setVisibility(View.VISIBLE);
				if(findTakeOutProductEntity.getCurrentPage() == 0)
				{
					// Page 0 replaces whatever adapter is shown, including a product adapter;
					// later pages append to businessAdapter.
					businessAdapter = new BusinessAdapter(this, findTakeOutProductEntity.getAllResult());
					xlv_busniessgoods.setAdapter(businessAdapter);
				}
				else
				{
					businessAdapter.addAll(findTakeOutProductEntity.getAllResult());
				}
				/*** 判断是否加载更多  */
				int pageNo = findTakeOutProductEntity.getCurrentPage();
				int pageSize = findTakeOutProductEntity.getPageSize();
				// Example: with pageSize 3, pages 0 and 1 are below 2 and keep load-more on, while
				// page 2 turns it off.
				if(pageNo >= pageSize - 1)
				{
					xlv_busniessgoods.setAutoLoadEnable(false);
					xlv_busniessgoods.setPullLoadEnable(false);
				}
				else
				{
					xlv_busniessgoods.setAutoLoadEnable(true);
					xlv_busniessgoods.setPullLoadEnable(true);
				}
				// The label shows the month, day, hour and minute of the latest successful load.
				xlv_busniessgoods.setRefreshTime(
						new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			}
		}
		// Both indicators are stopped, whatever the reply, because either a refresh or a
		// load-more may have sent this request.
		xlv_busniessgoods.stopRefresh();
		xlv_busniessgoods.stopLoadMore();
	}
	
	private void onRequestfindTakeOutProductSuccess(String response)
	{
		FindTakeOutProductEntity reply = JSON.parseObject(response, FindTakeOutProductEntity.class);
		if(reply.getResult().endsWith(application.SUCCESS_CODE))
		{
			findTakeOutProductEntity = reply;
			if(findTakeOutProductEntity.getAllResult() == null
				    || findTakeOutProductEntity.getAllResult().size() == 0)
			{
				// An empty product result also drops the adapter and turns off loading more; a
				// later page that comes back empty leaves the rows already shown.
				if(findTakeOutProductEntity.getCurrentPage() == 0)
				{
					iv_empty.setVisibility(View.VISIBLE);
					xlv_busniessgoods.setVisibility(View.GONE);
					xlv_busniessgoods.setAdapter(null);
				}
				xlv_busniessgoods.setAutoLoadEnable(false);
				xlv_busniessgoods.setPullLoadEnable(false);
			}
			else
			{
				iv_empty.setVisibility(View.GONE);
				xlv_busniessgoods.setVisibility(View.VISIBLE);
				// The same page rule as for shops applies, using productAdapter instead.
				if(findTakeOutProductEntity.getCurrentPage() == 0)
				{
					productAdapter = new ProductAdapter(this, findTakeOutProductEntity.getAllResult());
					xlv_busniessgoods.setAdapter(productAdapter);
				}
				else
				{
					productAdapter.addAll(findTakeOutProductEntity.getAllResult());
				}
				/*** 判断是否加载更多  */
				int pageNo = findTakeOutProductEntity.getCurrentPage();
				int pageSize = findTakeOutProductEntity.getPageSize();
				if(pageNo >= pageSize - 1)
				{
					xlv_busniessgoods.setAutoLoadEnable(false);
					xlv_busniessgoods.setPullLoadEnable(false);
				}
				else
				{
					xlv_busniessgoods.setAutoLoadEnable(true);
					xlv_busniessgoods.setPullLoadEnable(true);
				}
				xlv_busniessgoods.setRefreshTime(
						new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
			}
		}
		xlv_busniessgoods.stopRefresh();
		xlv_busniessgoods.stopLoadMore();
	}

	@Override
	protected void onFailure(HttpException error, String msg, int requestCode) {
		super.onFailure(error, msg, requestCode);
		// Either list request may have come from a refresh or a load-more.
		xlv_busniessgoods.stopRefresh();
		xlv_busniessgoods.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Refresh reloads page 0 of the last requested kind without the progress display.
		switch(kind)
		{
		case 0:
			findTakeOutProducts(0,false);
			break;
		case 1:
			findProducts(0,false);
			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch(kind)
		{
		case 0:
			// The next page comes from the last accepted response. findTakeOutProductEntity is
			// shared by both kinds.
			findTakeOutProducts(findTakeOutProductEntity.getCurrentPage() + 1,false);
			break;
		case 1:
			// Example: a last accepted reply at page 1 makes this ask for page 2.
			findProducts(findTakeOutProductEntity.getCurrentPage() + 1,false);
			break;
		}
		
	}
}
