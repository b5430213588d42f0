/*
 * Shows the user's favorite shops or favorite products in one pull-to-refresh list, switched by
 * two tab buttons. Both tabs use one collection endpoint: the shop list sends flag 1 with request
 * code 0, the product list sends flag 0 with request code 1, and onSuccess routes each reply by
 * that code. A page-0 reply replaces the list's adapter and later pages are appended, while the
 * reply's page numbers decide whether load-more stays on. The type field records which list was
 * last asked for and drives refresh and load-more. favoriteEntity is shared by both lists and
 * holds the page number that load-more continues from.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.adapters.MyFavoritProductAdapter;
import com.telnorex.personal.adapters.MyFavoritrBusinesAdapter;
import com.telnorex.personal.beans.request.RequestFavoritesList;
import com.telnorex.personal.beans.result.PersonalEntity;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "我的收藏" 页面
 * 
 */
public class MyFavoriteActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private LinearLayout ll_all;
	private ImageButton ib_business, ib_product;
	private boolean showingProducts = false;

	/**
	 * 1 means the shop list was last asked for and 0 the product list. Refresh and load-more
	 * branch on it; item clicks follow the list shown.
	 */
	private int type;
	/**
	 * Read once in initData and sent with every list request.
	 */
	private String userCode;

	/**
	 * 相应接口
	 */
	private PersonalEntity favoriteEntity;

	/**
	 * 控件区
	 */
	private ImageView iv_empty;
	private XListView xlv_myfavorite;
	/**
	 * Each list keeps its own adapter; a page-0 reply replaces it, and the item click compares the
	 * list's wrapped adapter with the shop one to tell which list is shown.
	 */
	private MyFavoritrBusinesAdapter myFavoritrBusinesAdapter;
	private MyFavoritProductAdapter myFavoritProductAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shop tab loads first, with the loading box, using the userCode that initData stores.
		businessList(0, true);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_myfavorite;
	}

	@Override
	protected void initData() {
		this.userCode = application.getUserCode();
	}

	@Override
	protected void setData() {
		// 设置花纹背景
		ll_all.setBackgroundResource(R.drawable.huawen);
		ib_business.setOnClickListener(this);
		ib_product.setOnClickListener(this);
		xlv_myfavorite.setXListViewListener(this);
		xlv_myfavorite.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only in the success handlers, after
		// favoriteEntity holds a page number for onLoadMore to continue from.
		xlv_myfavorite.setPullLoadEnable(false);
		xlv_myfavorite.setAutoLoadEnable(false);
		xlv_myfavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item position runs one ahead of the adapter index, so position 1 opens the
				// first entry of the list. The list shown decides, as type already follows a tab
				// whose reply may not have come.
				if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() == myFavoritrBusinesAdapter) {
					Intent intent = new Intent(MyFavoriteActivity.this,
							TakeoutGoodsActivity.class);
					intent.putExtra("shopName",
							myFavoritrBusinesAdapter.getList().get(position - 1)
									.getShopName());
					intent.putExtra("shopCode",
							myFavoritrBusinesAdapter.getList().get(position - 1)
									.getShopId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(MyFavoriteActivity.this,
							MultiCategoryGoodsInfoActivity.class);
					intent.putExtra("productId",
							myFavoritProductAdapter.getList().get(position - 1)
									.getProductId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 用于查询店铺收藏列表方法
	 * 
	 * @param currentPage
	 *            当前页
	 * @param isShow
	 *            显示加载框
	 */
	private void businessList(int currentPage, boolean isShow) {
		// type is set before the request goes out, so a refresh or load-more started before the
		// reply arrives already follows this list.
		this.type = 1;
		RequestFavoritesList requestFavoritesList = new RequestFavoritesList(
				userCode, 1, currentPage);
		// Flag 1 asks for shops; request code 0 routes the reply to
		// onRequestFavoriteBusinessListSuccess.
		request("user/queryUserCollect.json", requestFavoritesList, 0, isShow);
	}

	/**
	 * 用于查询商品收藏列表方法
	 * 
	 * @param currentPage
	 *            当前页
	 * @param isShow
	 *            显示加载框
	 */
	private void productList(int currentPage, boolean isShow) {
		this.type = 0;
		RequestFavoritesList requestFavoritesList = new RequestFavoritesList(
				userCode, 0, currentPage);
		// Flag 0 asks for products; request code 1 routes the reply to
		// onRequestFavoriteProductListSuccess.
		request("user/queryUserCollect.json", requestFavoritesList, 1, isShow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ib_business:
			showingProducts = false;
			ib_business.setBackgroundResource(R.drawable.busines);
			ib_product.setBackgroundResource(R.drawable.product);
			// A tab switch always asks for page 0, so its reply rebuilds that tab's adapter from
			// scratch.
			businessList(0, true);
			type = 1;
			break;
		case R.id.ib_product:
			showingProducts = true;
			ib_product.setBackgroundResource(R.drawable.prodcuts);
			ib_business.setBackgroundResource(R.drawable.business);
			productList(0, true);
			type = 0;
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
			onRequestFavoriteBusinessListSuccess(result);
			break;
		case 1:
			onRequestFavoriteProductListSuccess(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求店铺收藏列表success回调方法
	 * 
	 * @param result
	 */
	private void onRequestFavoriteBusinessListSuccess(String result) {
		// The reply is parsed into a local first, so a reply without the success code leaves
		// favoriteEntity, and the page load-more continues from, as they were.
		PersonalEntity reply = JSON.parseObject(result, PersonalEntity.class);
		if (reply.getResult().equals(application.SUCCESS_CODE)) {
			favoriteEntity = reply;
			if (favoriteEntity.getUserCollectList() == null
					|| favoriteEntity.getUserCollectList().size() == 0) {
				// A later page that comes back empty leaves the rows already shown.
				if (favoriteEntity.getCurrentPage() == 0) {
					iv_empty.setVisibility(View.VISIBLE);
					xlv_myfavorite.setVisibility(View.GONE);
				}
			} else {
				iv_empty.setVisibility(View.GONE);
				xlv_myfavorite.setVisibility(View.VISIBLE);
				// Page 0 builds a new adapter and drops rows from any earlier pass; later pages
				// are added to the current adapter.
				if (favoriteEntity.getCurrentPage() == 0) {
					myFavoritrBusinesAdapter = new MyFavoritrBusinesAdapter(
							MyFavoriteActivity.this,
							favoriteEntity.getUserCollectList());
					xlv_myfavorite.setAdapter(myFavoritrBusinesAdapter);
				} else {
					myFavoritrBusinesAdapter
							.addAll(favoriteEntity.getUserCollectList());
				}
				int pageNo = favoriteEntity.getCurrentPage();
				int pageSize = favoriteEntity.getPageSize();
				// pageSize is compared with the zero-based page number as the last page index plus
				// one: with pageSize 3, currentPage 2 turns load-more off and currentPage 1 leaves
				// it on so that page 2 can be fetched.
				if (pageNo >= pageSize - 1) {
					xlv_myfavorite.setAutoLoadEnable(false);
					xlv_myfavorite.setPullLoadEnable(false);
				} else {
					xlv_myfavorite.setAutoLoadEnable(true);
					xlv_myfavorite.setPullLoadEnable(true);
				}
				// The refresh label gets the current time as month-day hour:minute.
				xlv_myfavorite.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
						Locale.CHINA).format(new Date()));
			}
		}
		// Both indicators are stopped, whatever the reply, whichever gesture started the request.
		xlv_myfavorite.stopRefresh();
		xlv_myfavorite.stopLoadMore();
	}

	/**
	 * 请求商品收藏列表success回调方法
	 * 
	 * @param result
	 */
	private void onRequestFavoriteProductListSuccess(String result) {
		PersonalEntity reply = JSON.parseObject(result, PersonalEntity.class);
		// As with shops, only a reply with the success code replaces favoriteEntity.
		if (reply.getResult().equals(application.SUCCESS_CODE)) {
			favoriteEntity = reply;
			if (favoriteEntity.getUserCollectList() == null
					|| favoriteEntity.getUserCollectList().size() == 0) {
				// A later page that comes back empty leaves the rows already shown.
				if (favoriteEntity.getCurrentPage() == 0) {
					iv_empty.setVisibility(View.VISIBLE);
					xlv_myfavorite.setVisibility(View.GONE);
				}
			} else {
				iv_empty.setVisibility(View.GONE);
				xlv_myfavorite.setVisibility(View.VISIBLE);
				if (favoriteEntity.getCurrentPage() == 0) {
					myFavoritProductAdapter = new MyFavoritProductAdapter(
							MyFavoriteActivity.this,
							favoriteEntity.getUserCollectList());
					xlv_myfavorite.setAdapter(myFavoritProductAdapter);
				} else {
					myFavoritProductAdapter
							.addAll(favoriteEntity.getUserCollectList());
				}
				int pageNo = favoriteEntity.getCurrentPage();
				int pageSize = favoriteEntity.getPageSize();
				// Here only an exact match ends paging: with pageSize 3, currentPage 2 turns
				// load-more off, and any other page leaves it on.
				if (pageNo == pageSize - 1) {
					xlv_myfavorite.setAutoLoadEnable(false);
					xlv_myfavorite.setPullLoadEnable(false);
				} else {
					xlv_myfavorite.setAutoLoadEnable(true);
					xlv_myfavorite.setPullLoadEnable(true);
				}
				xlv_myfavorite.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
						Locale.CHINA).format(new Date()));
			}
		}
		xlv_myfavorite.stopRefresh();
		xlv_myfavorite.stopLoadMore();
	}

	@Override
	protected void onFailure(HttpException error, String msg, int code) {
		super.onFailure(error, msg, code);
		// Either list request may have come from a refresh or a load-more.
		xlv_myfavorite.stopRefresh();
		xlv_myfavorite.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Refresh reloads page 0 of the list named by type, without the loading box.
		switch (type) {
		case 0:
			productList(0, false);
			break;
		case 1:
			businessList(0, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		if (type == 0) {
			// The next page number comes from the last accepted reply, which both lists store in
			// favoriteEntity.
			productList(favoriteEntity.getCurrentPage() + 1, false);
		} else if (type == 1) {
			businessList(favoriteEntity.getCurrentPage() + 1, false);
		}
	}
}
