/*
 * Builds the home screen from two server responses and sends taps on its content items to the
 * matching screen. processLogic or refresh sends request code 0 for the page sections and code 1
 * for the first page of the bidding list. onSuccess routes each reply by that code, parses it with
 * fastjson into the homeData or homeJingjiaEntity field, and the init methods read those fields to
 * fill views found inside the separately inflated content layout. Banner, category, activity,
 * promotion, horizontal and bidding items all call jumpPrologic, which picks an activity from the
 * action type and ids. A self-reposting runnable on the shared handler turns the banner pager
 * until onDestroy clears it, and load-more callbacks from the scroll view request the next bidding
 * page.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.buy_process.CitySelectActivity;
import com.telnorex.personal.activities.buy_process.MoreCategoryActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsActivity;
import com.telnorex.personal.activities.buy_process.MultiCategoryGoodsInfoActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.activities.buy_process.TakeoutGoodsActivity;
import com.telnorex.personal.activities.buy_process.TakeoutShopsActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.activities.member.MessageActivity;
import com.telnorex.personal.adapters.HighlyRecommendListAdapter;
import com.telnorex.personal.adapters.HomeRecommendListAdapter;
import com.telnorex.personal.adapters.PinleiGridAdapter;
import com.telnorex.personal.beans.request.RequestHomeData;
import com.telnorex.personal.beans.request.RequestHomeDataJingjia;
import com.telnorex.personal.beans.result.Area;
import com.telnorex.personal.beans.result.CategoryAreaEntity;
import com.telnorex.personal.beans.result.CitiesEntity;
import com.telnorex.personal.beans.result.HomeData;
import com.telnorex.personal.beans.result.HomeJingjiaEntity;
import com.telnorex.personal.beans.result.PromotionListEntity;
import com.telnorex.personal.utils.PointUtil;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.CycleViewPager;
import com.telnorex.personal.widgets.ScaleImageView;
import com.telnorex.personal.widgets.x.XScrollView;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the scroll view's refresh and load-more listener, and through setData as the click
 * listener for the city, message and back-to-top controls.
 */
public class HomeFragment extends BaseFragment implements XScrollView.IXScrollViewListener {

	private XScrollView xsv_content;
	private CycleViewPager vp_pic;
	private TextView tv_message_num;
	private TextView tv_pinlei_left;
	private LinearLayout ll_telnorex_recommend;
	private LinearLayout ll_highly_recommend;
	private ListView lv_recommendation_highly;
	private LinearLayout ll_category;
	private LinearLayout ll_telnorex_recommend_goods;

	private LinearLayout ll_city;
	private TextView tv_city;
	private LinearLayout ll_message;
	private ImageView iv_top;

	/**
	 * Last parsed home-sections response; every init method for the upper sections reads it, so it
	 * must be assigned before they run.
	 */
	private HomeData homeData;
	/**
	 * Last parsed bidding-list page; its pageNo decides whether the list adapter is rebuilt or
	 * appended to, and which page onLoadMore asks for next.
	 */
	private HomeJingjiaEntity homeJingjiaEntity;
	/**
	 * Created only for page 0 and reused for later pages, so the list keeps every loaded page
	 * until the next page-0 response replaces it.
	 */
	private HighlyRecommendListAdapter highlyRecommendListAdapter;

	/**
	 * Root of the scrollable body; all section views are looked up in it, not in the fragment's
	 * own layout.
	 */
	private View content;
	/**
	 * Options for the large category image: no memory cache, disk cache on, and 16-bit RGB_565
	 * bitmaps that use half the memory of ARGB_8888 but have no transparency.
	 */
	private DisplayImageOptions options;

	/**
	 * Auto-scroll interval in milliseconds for the banner pager, used both for the first delay and
	 * for every repost.
	 */
	private int TIME = 3000;
	/**
	 * Page index the auto-scroll runnable moves to next; starts at 2 and is set to the selected
	 * page plus 2 on every page change.
	 */
	private int banner_position = 2;

	private final int UNSELECTED_POINT_IMAGE = R.drawable.home_banner_point_unselected;
	private final int SELECTED_POINT_IMAGE = R.drawable.home_banner_point_selected;

	/**
	 * Owns the banner auto-scroll runnable; onDestroy clears it so the runnable stops reposting
	 * once the fragment is destroyed.
	 */
	private Handler handler = new Handler();

	@Override
	protected int getContentView() {
		return R.layout.fragment_home;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the unread-message count on every resume, so the badge follows the member
		// entity's current value.
		setMessageCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, which ends the banner loop
		// started in initViewPager.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void initData() {
		// Gives the city bar focus in both normal and touch mode when the fragment is set up.
		ll_city.setFocusable(true);
		ll_city.setFocusableInTouchMode(true);
		ll_city.requestFocus();
		ll_city.requestFocusFromTouch();

		// Inflated without a parent and handed to the scroll view; the lookups below and in every
		// init method search this view.
		content = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_content, null);
		xsv_content.setView(content);

		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)//内存缓存
		.cacheOnDisk(true)//外存缓存
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.build();

		lv_recommendation_highly = (ListView) content.findViewById(R.id.lv_recommendation_highly);
		ll_telnorex_recommend = (LinearLayout) content.findViewById(R.id.ll_telnorex_recommend);
		ll_highly_recommend = (LinearLayout) content.findViewById(R.id.ll_highly_recommend);
		ll_category = (LinearLayout) content.findViewById(R.id.ll_category);
		ll_telnorex_recommend_goods = (LinearLayout) content.findViewById(R.id.ll_telnorex_recommend_goods);

		// Sets the city label only when a name is stored; with the empty default the label keeps
		// its layout text.
		String areaName = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_NAME, "");
		if(!TextUtils.isEmpty(areaName)) {
			setCityText(areaName);
		}
	}

	/**
	 * Maps an action type plus ids to a screen: takeOut prefers a shop page, then a shop list
	 * filtered by category, then the unfiltered list; multipleBrands prefers a product page, else
	 * a goods list by category; html5 opens a web page; someMultiple opens the category overview.
	 * actionType must not be null, and an unrecognized type starts nothing.
	 */
	private void jumpPrologic(String shopId, String secondCategory, String firstCategory, String productId, String actionType, String actionUrl, String title) {
		//takeOut  外卖跳转 多品类跳转 multipleBrands   html5跳转html5  someMultiple
		if(actionType.equals("takeOut")) {		//外卖跳转
			if(!TextUtils.isEmpty(shopId)) {	//店家不为空则跳转到外卖店
				Intent intent = new Intent(getActivity(), TakeoutGoodsActivity.class);
				intent.putExtra("shopCode", shopId);
				startActivity(intent);
			} else if(!TextUtils.isEmpty(secondCategory)) {
				Intent intent = new Intent(getActivity(), TakeoutShopsActivity.class);
				intent.putExtra("category1", firstCategory);
				intent.putExtra("category2", secondCategory);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), TakeoutShopsActivity.class);
				startActivity(intent);
			}
		} else if(actionType.equals("multipleBrands")) {			//多品类跳转
			if(!TextUtils.isEmpty(productId)) {
				Intent intent = new Intent(getActivity(), MultiCategoryGoodsInfoActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), MultiCategoryGoodsActivity.class);
				intent.putExtra("FirstCategory", firstCategory);
				// The second category extra is set only when non-null, so the receiving screen
				// sees it as absent otherwise; an empty string is still passed.
				if(secondCategory != null) {
					intent.putExtra("SecondCategory", secondCategory);
				}
				startActivity(intent);
			}
		} else if(actionType.equals("html5")) {			//跳转到h5页面
			String s = actionUrl;
			// A logged-in member's code is appended as a query parameter, so page.html becomes
			// page.html?userCode= followed by that code; without a member the bare URL is used.
			if(application.getMemberEntity() != null) {
				s = actionUrl + "?userCode=" + application.getUserCode();
			}
			Intent intent = new Intent(getActivity(), ShowH5Activity.class);
			intent.putExtra("title", " ");
			intent.putExtra("url", s);			
			startActivity(intent);
		} else if(actionType.equals("someMultiple")) {	//跳转到多个品类页面
			Intent intent = new Intent(getActivity(), MoreCategoryActivity.class);
			startActivity(intent);
		}
	}

	//初始化topViewPager
	private void initViewPager() {
		final List<HomeData.BannerEntity> bannerEntityList = homeData.getBanner();

		vp_pic = (CycleViewPager) content.findViewById(R.id.vp_pic);
		final LinearLayout ll_point = (LinearLayout) content.findViewById(R.id.ll_point);


		final List<View> views = new ArrayList<View>();
		// With no banners the method returns before the listener, dots or auto-scroll are set up,
		// leaving the pager as it was.
		if(bannerEntityList == null || bannerEntityList.size() == 0) {
			return;
		}
		
		// Pads the page list with the last banner in front and the first at the end: three banners
		// give views for entries 2, 0, 1, 2, 0, five in all. An entry with a null image URL adds
		// no view, so the count can be lower.
		int length = bannerEntityList.size();
		// 向VP中循环添加View
		if(bannerEntityList.get(length-1).getImgUrl() != null) {
			initVpItems(length-1, bannerEntityList, views);
		}
		for (int i = 0; i < length; i++) {
			initVpItems(i, bannerEntityList, views);
		}
		initVpItems(0, bannerEntityList, views);

		vp_pic.show(views);
		// 监听VP的滑动事件
		vp_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dots are counted from the banner list size, not from the padded view count, and
				// PointUtil receives the raw pager position.
				PointUtil.updatePoints(position, bannerEntityList.size(), SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_point);
				// Stores where the next auto-scroll tick lands, so a manual swipe also shifts the
				// auto-scroll target.
				banner_position = position + 2;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Clears dots from an earlier response before creating one per banner, so a repeated
		// response does not stack them.
		ll_point.removeAllViews();
		// 根据点的数量变化更新个数
		PointUtil.initPoints(getActivity(), bannerEntityList.size(), SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_point);

		//循环轮播
		if(isFirstEnter) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					vp_pic.setCurrentItem(banner_position, true);
					// The runnable posts itself again, so it advances the banner every TIME ms
					// (3000 = 3 s) until onDestroy removes it.
					handler.postDelayed(this, TIME);
				}
			};
			handler.postDelayed(r, TIME);
			isFirstEnter = false;
		}
	}

	/**
	 * Adds one clickable banner view for the entry at position, or nothing when its image URL is
	 * null, with a default banner drawable while loading, for an empty URL and on failure. The
	 * listener captures the index and reads the list at tap time, so a padding copy opens the same
	 * target as its real page.
	 */
	private void initVpItems(final int position, final List<HomeData.BannerEntity> bannerEntityList, List<View> views) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)//内存缓存
		.cacheOnDisk(true)//外存缓存
		.considerExifParams(true)
		
		.bitmapConfig(Bitmap.Config.RGB_565) 

		.showImageOnLoading(R.drawable.default_home_banner)
		.showImageForEmptyUri(R.drawable.default_home_banner)
		.showImageOnFail(R.drawable.default_home_banner)
		.build();

		if(bannerEntityList.get(position).getImgUrl() != null) {
			// The iv field is overwritten on each call; each listener works through the captured
			// position, not through this field.
			iv = new ScaleImageView(getActivity());
			ImageLoader.getInstance().displayImage(bannerEntityList.get(position).getImgUrl(), iv, options);
			views.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpPrologic(bannerEntityList.get(position).getShopId(), bannerEntityList.get(position).getSecondCategory(), bannerEntityList.get(position).getFirstCategory(), bannerEntityList.get(position).getProductId(), bannerEntityList.get(position).getActionType(), bannerEntityList.get(position).getActionUrl(), bannerEntityList.get(position).getTitleName());
				}
			});
		}
	}
	/**
	 * Set to false once the auto-scroll runnable has been posted.
	 */
	private boolean isFirstEnter = true;
	ScaleImageView iv = null;

	//初始化品类专区
	private void initPinLeiArea() {
		final List<CategoryAreaEntity> categoryArea = homeData.getCategoryArea();
		if(categoryArea == null || categoryArea.size() == 0) {
			ll_category.setVisibility(View.GONE);
			return;
		}

		// Shown only after the list is known to have at least one entry; the empty case hides the
		// section above.
		ll_category.setVisibility(View.VISIBLE);

		GridView gv_pinlei = (GridView) content.findViewById(R.id.gv_pinlei);
		ImageView iv_category_1 = (ImageView) content.findViewById(R.id.iv_category_1);

		// Entry 0 feeds the large left tile and at most six more feed the grid: one entry leaves
		// the grid empty, 2 to 7 entries give entries 1 to size-1, and 10 entries give entries 1
		// to 6 because subList's end index is exclusive.
		List<CategoryAreaEntity> categoryAreaMuti = null;
		if(categoryArea.size() != 0) {
			if(categoryArea.size() == 1) {
				categoryAreaMuti = new ArrayList<CategoryAreaEntity>();
			} else if(categoryArea.size() <= 7) {
				// subList returns a view backed by categoryArea, not a copy.
				categoryAreaMuti = categoryArea.subList(1, categoryArea.size());
			} else {
				categoryAreaMuti = categoryArea.subList(1, 7);
			}

			// Uses the shared options field, which has no loading or failure placeholder, unlike
			// the other sections.
			displayImage(iv_category_1, categoryArea.get(0).getImgUrl(), 0.31f, 1.1752577f, options);
			setText(tv_pinlei_left, categoryArea.get(0).getTitleName());

			PinleiGridAdapter pinleiGridAdapter = new PinleiGridAdapter(getActivity(), categoryAreaMuti);
			gv_pinlei.setAdapter(pinleiGridAdapter);

			LinearLayout ll_first = (LinearLayout) content.findViewById(R.id.ll_first);
			ll_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpPrologic(categoryArea.get(0).getShopId(), categoryArea.get(0).getSecondCategory(), categoryArea.get(0).getFirstCategory(), categoryArea.get(0).getProductId(), categoryArea.get(0).getActionType(), categoryArea.get(0).getActionUrl(), categoryArea.get(0).getTitleName());
				}
			});

			gv_pinlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Grid position 0 is list entry 1 because entry 0 sits in the left tile, so
					// grid position p maps to categoryArea entry p+1.
					jumpPrologic(categoryArea.get(position+1).getShopId(), categoryArea.get(position+1).getSecondCategory(), categoryArea.get(position+1).getFirstCategory(), categoryArea.get(position+1).getProductId(), categoryArea.get(position+1).getActionType(), categoryArea.get(position+1).getActionUrl(), categoryArea.get(position+1).getTitleName());
				}
			});
		}
	}

	//初始化活动专区
	int length;//活动专区的页数
	private void initActivityArea() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)//内存缓存
		.cacheOnDisk(true)//外存缓存
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.showImageOnLoading(R.drawable.default_home_activity)
		.showImageForEmptyUri(R.drawable.default_home_activity)
		.showImageOnFail(R.drawable.default_home_activity)
		.build();
			
		final List<HomeData.ActiveAreaEntity> activeArea = homeData.getActiveArea();
		CycleViewPager vp_activity = (CycleViewPager) content.findViewById(R.id.vp_activity);
		final LinearLayout ll_pinlei_points = (LinearLayout) content.findViewById(R.id.ll_pinlei_points);


		final List<View> views = new ArrayList<View>();
		// With no activity entries the pager, dots and listener are left untouched.
		if(activeArea == null || activeArea.size() == 0) {
			return;
		}

		// Two tiles per page, rounded up: 4 entries give 2 pages, 5 give 3, the last holding only
		// entry 4.
		length = activeArea.size();
		if(length%2 == 0) {
			length = length/2;
		} else {
			length = length/2 + 1;
		}

		// Same padding as the banner: with 3 pages the views are pages 2, 0, 1, 2, 0. Every page
		// inflates a view, so here the count is always pages plus two.
		initActiveItems(activeArea, length-1, views);
		for(int i = 0; i < length; ++i) {
			initActiveItems(activeArea, i, views);
		}
		initActiveItems(activeArea, 0, views);

		vp_activity.show(views);
		ll_pinlei_points.removeAllViews();
		// One dot per page, not per tile.
		PointUtil.initPoints(getActivity(), length, SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_pinlei_points);

		vp_activity.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Takes the dot total from the container's child count rather than from the length
				// field.
				PointUtil.updatePoints(position, ll_pinlei_points.getChildCount(), SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_pinlei_points);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds one page from entries position*2 and position*2+1, so page 2 uses entries 4 and 5.
	 * The left tile always gets a click handler, even when its image URL is null and no image is
	 * requested.
	 */
	private void initActiveItems(final List<HomeData.ActiveAreaEntity> activeArea, final int position, List<View> views) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)//内存缓存
		.cacheOnDisk(true)//外存缓存
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		
		.showImageOnLoading(R.drawable.default_home_activity)
		.showImageForEmptyUri(R.drawable.default_home_activity)
		.showImageOnFail(R.drawable.default_home_activity)
		.build();

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_activity_area, null);
		ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);

		if(activeArea.get(position*2).getImgUrl() != null) {
			displayImage(iv_left, activeArea.get(position*2).getImgUrl(), 0.5f, 0.375f, options);
		}
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpPrologic(activeArea.get(position*2).getShopId(), activeArea.get(position*2).getSecondCategory(), activeArea.get(position*2).getFirstCategory(), activeArea.get(position*2).getProductId(), activeArea.get(position*2).getActionType(), activeArea.get(position*2).getActionUrl(), activeArea.get(position*2).getTitleName());
			}
		});

		// The right tile is wired only when a second entry exists; otherwise it stays blank but is
		// sized like a filled tile, half the screen width and 0.375 of that high, e.g. 540 by 202
		// pixels on a 1080-pixel-wide screen.
		if(activeArea.size() > (position*2 + 1)) {
			if(activeArea.get(position*2 + 1).getImgUrl() != null) {
				displayImage(iv_right, activeArea.get(position*2 + 1).getImgUrl(), 0.5f, 0.375f, options);
			}
			iv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpPrologic(activeArea.get(position*2 + 1).getShopId(), activeArea.get(position*2 + 1).getSecondCategory(), activeArea.get(position*2 + 1).getFirstCategory(), activeArea.get(position*2 + 1).getProductId(), activeArea.get(position*2 + 1).getActionType(), activeArea.get(position*2 + 1).getActionUrl(), activeArea.get(position*2 + 1).getTitleName());
				}
			});
		} else {
			ViewGroup.LayoutParams params = iv_right.getLayoutParams();     
			int width = ScreenUtils.getScreenWidth(getActivity());
			params.width = (int) (0.5f * width);
			params.height = (int) (params.width * 0.375f);
			iv_right.setLayoutParams(params);
		}

		views.add(view);
	}

	//初始化02点吧推荐
	private void initRecommendationArea() {
		ListView lv_recommendation_3 = (ListView) content.findViewById(R.id.lv_recommendation_3);

		List<PromotionListEntity> promotionList = homeData.getPromotionList();
		// An empty or missing promotion list hides the list view; otherwise the adapter gets a
		// fresh MyHandler through which taps come back as messages.
		if(promotionList == null || promotionList.size() == 0) {
			lv_recommendation_3.setVisibility(View.GONE);
			return;
		}
		
		lv_recommendation_3.setVisibility(View.VISIBLE);

		HomeRecommendListAdapter homeRecommendListAdapter = new HomeRecommendListAdapter(getActivity(), promotionList, new MyHandler());
		lv_recommendation_3.setAdapter(homeRecommendListAdapter);
	}

	/**
	 * Turns adapter messages into navigation: what 0, 1 or 2 selects that index of the promotion
	 * list inside msg.obj, which must be a PromotionListEntity with enough entries; other values
	 * are ignored. super.dispatchMessage runs first, so any callback or handleMessage logic runs
	 * before the jump.
	 */
	public class MyHandler extends Handler{

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				PromotionListEntity promotion = (PromotionListEntity) msg.obj;
				PromotionListEntity.PromotionEntity promotionEntity = promotion.getPromotion().get(0);
				jumpPrologic(promotionEntity.getShopId(), promotionEntity.getSecondCategory(), promotionEntity.getFirstCategory(), promotionEntity.getProductId(), promotionEntity.getActionType(), promotionEntity.getActionUrl(), promotionEntity.getTitleName());
				break;
			case 1:
				PromotionListEntity promotion2 = (PromotionListEntity) msg.obj;
				PromotionListEntity.PromotionEntity promotionEntity2 = promotion2.getPromotion().get(1);							
				jumpPrologic(promotionEntity2.getShopId(), promotionEntity2.getSecondCategory(), promotionEntity2.getFirstCategory(), promotionEntity2.getProductId(), promotionEntity2.getActionType(), promotionEntity2.getActionUrl(), promotionEntity2.getTitleName());
				break;
			case 2:
				PromotionListEntity promotion3 = (PromotionListEntity) msg.obj;
				PromotionListEntity.PromotionEntity promotionEntity3 = promotion3.getPromotion().get(2);
				jumpPrologic(promotionEntity3.getShopId(), promotionEntity3.getSecondCategory(), promotionEntity3.getFirstCategory(), promotionEntity3.getProductId(), promotionEntity3.getActionType(), promotionEntity3.getActionUrl(), promotionEntity3.getTitleName());
				break;
			default:
				break;
			}
		}
	}

	//点吧推荐
	private void initTelnorexRecommend() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)//内存缓存
		.cacheOnDisk(true)//外存缓存
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		
		.showImageOnLoading(R.drawable.touming)
		.showImageForEmptyUri(R.drawable.touming)
		.showImageOnFail(R.drawable.touming)
		.build(); 

		List<HomeData.PromotionHorizontalEntity> promotionHorizontalList = homeData.getPromotionHorizontal();
		LinearLayout ll_telnorex_recommend = (LinearLayout) content.findViewById(R.id.ll_telnorex_recommend);

		// Hides the strip when there is nothing to show and leaves any earlier tiles in place.
		if(promotionHorizontalList == null || promotionHorizontalList.size() == 0) {
			ll_telnorex_recommend.setVisibility(View.GONE);
			return;
		} 

		// Removes tiles from an earlier response so a new response replaces the strip instead of
		// appending to it.
		ll_telnorex_recommend_goods.removeAllViews();
		// Each listener captures its own loop entry, so a tap opens the item that tile displays.
		for(final HomeData.PromotionHorizontalEntity promotionHorizontalEntity : promotionHorizontalList) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_telnorex_recommend, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_recommend);
			displayImage(iv, promotionHorizontalEntity.getImgUrl(), 0.2361111f, 1.3705882f, options);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpPrologic(promotionHorizontalEntity.getShopId(), promotionHorizontalEntity.getSecondCategory(), promotionHorizontalEntity.getFirstCategory(), promotionHorizontalEntity.getProductId(), promotionHorizontalEntity.getActionType(), promotionHorizontalEntity.getActionUrl(), promotionHorizontalEntity.getTitleName());
				}
			});
			ll_telnorex_recommend_goods.addView(view);
		}

		ll_telnorex_recommend.setVisibility(View.VISIBLE);
	}

	//高性价推荐
	private void initHighlyRecommend(){
		List<HomeJingjiaEntity.HomeJingjia> biddingArea = homeJingjiaEntity.getBiddingArea();

		// Page 0 builds a new adapter; any other page appends to the existing one, so page 0 must
		// be processed before a later page or the adapter is still null.
		if(homeJingjiaEntity.getPageNo() == 0) {
			highlyRecommendListAdapter = new HighlyRecommendListAdapter(getActivity(), biddingArea);
			lv_recommendation_highly.setAdapter(highlyRecommendListAdapter);
		} else {
			highlyRecommendListAdapter.addAll(biddingArea);
		}

		// Set again on every page, but it reads the adapter's current list, so appended rows map
		// to their own entries.
		lv_recommendation_highly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jumpPrologic(highlyRecommendListAdapter.getList().get(position).getShopId(), highlyRecommendListAdapter.getList().get(position).getSecondCategory(), highlyRecommendListAdapter.getList().get(position).getFirstCategory(), highlyRecommendListAdapter.getList().get(position).getProductId(), highlyRecommendListAdapter.getList().get(position).getActionType(), highlyRecommendListAdapter.getList().get(position).getActionUrl(), highlyRecommendListAdapter.getList().get(position).getTitleName());
			}
		});
	}

	@Override
	protected void setData() {
		ll_city.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		iv_top.setOnClickListener(this);

		xsv_content.setIXScrollViewListener(this);
		// All pull actions start disabled; load-more is turned on only by a bidding response that
		// has more pages.
		xsv_content.setPullRefreshEnable(false);
		xsv_content.setPullLoadEnable(false);
		xsv_content.setAutoLoadEnable(false);
	}

	public void setCityText(String city) {
		tv_city.setText(city);
	}

	public void setMessageCount() {
		// Shows the member's message count string as is; hidden when there is no application
		// object, no logged-in member, a null count or exactly "0".
		if (application != null && application.getMemberEntity() != null) {
			if ("0".equals(application.getMemberEntity().getMessageCount())
					|| application.getMemberEntity().getMessageCount() == null) {
				tv_message_num.setVisibility(View.GONE);
			} else {
				tv_message_num.setVisibility(View.VISIBLE);
				tv_message_num.setText(application.getMemberEntity().getMessageCount());
			}
		} else {
			tv_message_num.setVisibility(View.GONE);
		}
	}

	/**
	 * Scrolls to the top and reloads both responses for the stored city; asking for bidding page 0
	 * makes initHighlyRecommend replace the adapter and drop earlier pages.
	 */
	public void refresh() {
		xsv_content.scrollTo(0, 0);		

		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		RequestHomeData requestHomeData = new RequestHomeData(areaCode);
		request("mobile/homePageFirst.json", requestHomeData, 0, true);

		requestJingjia(0, true);

	}

	@Override
	protected void processLogic() {
		// Without a stored city code it opens city selection with request code 222 and loads
		// nothing; otherwise it sends the same two requests as refresh.
		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");

		if(TextUtils.isEmpty(areaCode)) {
			Intent intent = new Intent(getActivity(), CitySelectActivity.class);
			startActivityForResult(intent, 222);
		} else {
			RequestHomeData requestHomeData = new RequestHomeData(areaCode);
			request("mobile/homePageFirst.json", requestHomeData, 0, true);

			requestJingjia(0, true);
		}
	}

	/**
	 * Reads city, latitude and longitude from preferences on every call, each defaulting to an
	 * empty string, and sends them with the page number and user code as request 1; isShow is
	 * passed to request unchanged.
	 */
	private void requestJingjia(int page, boolean isShow) {
		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		String latitude = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_LATITUDE, "");
		String longitude = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_LONGITUDE, "");

		RequestHomeDataJingjia requestHomeDataJingjia = new RequestHomeDataJingjia(areaCode, page, latitude, longitude, application.getUserCode());
		request("mobile/homePageSecond.json", requestHomeDataJingjia, 1, isShow);
	}

	@Override
	protected void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		// Request codes select the parser: 0 home sections, 1 bidding page, 2 city-open check;
		// other codes are ignored after the base class has seen the result.
		switch (code) {
		case 0:
			onRequestHomeDataSuccess(result);
			break;
		case 1:
			onRequestJingjiaDataSuccess(result);
			break;
		case 2:
			onRequestCityIsOpenSuccess(result);
			break;
		default:
			break;
		}
	}

	private void onRequestCityIsOpenSuccess(String result) {
		CitiesEntity allCitiesEntity = JSON.parseObject(result, CitiesEntity.class);

		String areaCode = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_CODE, "");
		String areaName = (String) SharedPreferencesUtils.get(getActivity(), TelnoRexApplication.KEY_CITY_NAME, "");

		// Nothing happens unless result is "111". When no city name is stored, the toast is shown
		// and, since isOpen stays false, city selection opens. A match by stored code, or by name
		// containment in either direction, reloads the page instead.
		if(allCitiesEntity.getResult().equals(application.SUCCESS_CODE)) {
			boolean isOpen = false;
			if(!TextUtils.isEmpty(areaName)) {
				// With a stored code only an exact area id counts; the name match runs only when
				// no code is stored. Example: a stored name of North City matches an area named
				// North because the stored name contains it.
				if(!TextUtils.isEmpty(areaCode)) {
					for(Area a : allCitiesEntity.getAreas()) {
						if(a.getAreaId().equals(areaCode)) {
							isOpen = true;
							break;
						}
					}
				} else {
					for(Area a : allCitiesEntity.getAreas()) {
						if(a != null && areaName != null) {
							if(a.getArea().equals(areaName) || a.getArea().contains(areaName) || areaName.contains(a.getArea())) {
								isOpen = true;
								break;
							}
						}
					}
				}
			} else {
				Toast.makeText(getActivity(), "定位城市失败，请手动选择城市。", Toast.LENGTH_SHORT).show();
			}

			if(isOpen) {
				refresh();
			} else {
				Intent intent = new Intent(getActivity(), CitySelectActivity.class);
				startActivityForResult(intent, 222);
			}
		}
	}

	private void onRequestHomeDataSuccess(String result) {
		// The field is replaced even when the result is not a success, but then no section is
		// rebuilt and the scroll view keeps its visibility.
		homeData = JSON.parseObject(result, HomeData.class);
		if(homeData.getResult().equals(application.SUCCESS_CODE)) {
			initViewPager();
			initPinLeiArea();
			initActivityArea();
			initRecommendationArea();

			if(homeData.getPromotionHorizontal() == null || homeData.getPromotionHorizontal().size() == 0) {
				ll_telnorex_recommend.setVisibility(View.GONE);
			} else {
				ll_telnorex_recommend.setVisibility(View.VISIBLE);
				initTelnorexRecommend();
			}

			// Made visible here, after every section has been filled from the new data.
			xsv_content.setVisibility(View.VISIBLE);
		}
	}

	private void onRequestJingjiaDataSuccess(String result) {
		homeJingjiaEntity = JSON.parseObject(result, HomeJingjiaEntity.class);
		if(homeJingjiaEntity.getResult().equals(application.SUCCESS_CODE)) {
			// An empty page hides the bidding section and stops any further loading.
			if(homeJingjiaEntity.getBiddingArea() == null || homeJingjiaEntity.getBiddingArea().size() == 0) {
				ll_highly_recommend.setVisibility(View.GONE);
				xsv_content.setPullLoadEnable(false);
				xsv_content.setAutoLoadEnable(false);
			} else {
				ll_highly_recommend.setVisibility(View.VISIBLE);
				initHighlyRecommend();

				// pageSize is treated as a page count: with pageSize 3, receiving pageNo 2
				// disables further loading, while pageNo 0 or 1 enables it.
				if(homeJingjiaEntity.getPageNo() == (homeJingjiaEntity.getPageSize() - 1)) {
					xsv_content.setPullLoadEnable(false);
					xsv_content.setAutoLoadEnable(false);
				} else {
					xsv_content.setPullLoadEnable(true);
					xsv_content.setAutoLoadEnable(true);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received, without the loading indicator;
		// homeJingjiaEntity is set by then because load-more is only enabled inside
		// onRequestJingjiaDataSuccess.
		requestJingjia(homeJingjiaEntity.getPageNo() + 1, false);
	}

	@Override
	public void onClick(View v) {
		// Back-to-top scrolls the body; the message control opens login without a member and the
		// message list with one; the city bar opens city selection with request code 222, the same
		// code used by processLogic and onRequestCityIsOpenSuccess.
		switch (v.getId()) {
		case R.id.iv_top:
			xsv_content.scrollTo(0, 0);
			break;
		case R.id.ll_message:
			if (application.getMemberEntity() == null) {
				startActivity(LoginActivity.class);
			} else {
				startActivity(MessageActivity.class);
			}
			break;
		case R.id.ll_city:
			Intent intent = new Intent(getActivity(), CitySelectActivity.class);
			startActivityForResult(intent, 222);
			break;
		default:
			break;
		}
	}
}
