/*
 * Shows the goods of one first-level category: a looping banner, a row of second-level category
 * tabs, a paged goods grid and a cart bar with the total and a minimum-order button. Each server
 * call is sent with an integer code and its reply comes back through onSuccess, which routes it to
 * a handler by that code. onCreate fetches everything with code 0, and that reply builds the
 * banner, the tabs and the first grid page. Tab taps, banner taps and load-more fetch goods pages
 * with code 2, while grid add-to-cart messages (code 1) and every resume refresh the cart
 * statistics (code 3). The order button runs a recommendation check (code 4) that either shows the
 * recommend overlay or opens ConfirmOrderActivity, and the handlers share secondCategory, the
 * paging fields and selectedRecommendList.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.adapters.MultiCategoryGoodsListAdapter;
import com.telnorex.personal.beans.request.AddShopcart;
import com.telnorex.personal.beans.request.RequestMultiCategoryGoods;
import com.telnorex.personal.beans.request.RequestRecommendList;
import com.telnorex.personal.beans.request.RequestShopcartStatistics;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.JudgeDispatchTime;
import com.telnorex.personal.beans.result.MultiAllInfo;
import com.telnorex.personal.beans.result.MultiGoodsEntity;
import com.telnorex.personal.beans.result.MultipleProductEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.RequestMultiGoods;
import com.telnorex.personal.beans.result.ShopcartStatistics;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.NumberUtils;
import com.telnorex.personal.utils.PointUtil;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.CycleViewPager;
import com.telnorex.personal.widgets.ScaleImageView;
import com.telnorex.personal.widgets.x.XScrollView;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能:多品类商品列表界面
 * 
 */
public class MultiCategoryGoodsActivity extends BaseActivity implements XScrollView.IXScrollViewListener {

    private TextView tv_cate_name;
    private TextView tv_shopcart_count;
    private int currentPage = 0; // 当前页码
    private int pageSize = 0; // 分页总数
    private String cityCode;
    private MultiAllInfo multiAllInfo;
    private DisplayImageOptions options;
    /**
     * Milliseconds between automatic banner advances; it is also the delay before the first
     * advance.
     */
    private int TIME = 3000;
    /**
     * Page the auto-scroll runnable moves to next. It starts at 2, and the page listener resets it
     * to the selected page plus 2 each time a page is selected.
     */
    private int banner_position = 2;
    private final int UNSELECTED_POINT_IMAGE = R.drawable.home_banner_point_unselected;
    private final int SELECTED_POINT_IMAGE = R.drawable.home_banner_point_selected;
    /**
     * Carries the repeating banner auto-scroll; onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler();
    private View content;
    private ImageView iv_empty;
    private XScrollView xsv_content;
    private CycleViewPager vp_pic;
    private GridView gv_goods;
    private String firstCategory;
    private String secondCategory;
    private MultiCategoryGoodsListAdapter multiCategoryGoodsListAdapter;
    private MultiGoodsEntity multiGoodsEntity;
    private TextView tv_total_fee;
    private TextView tv_free_delivery;
    private Button btn_ok;
    private ShopcartStatistics shopcartStatistics;
    private LinearLayout ll_recommend_container;
    private RelativeLayout rl_recommend;
    /**
     * Recommended products picked in the overlay, each holding its own count; it goes to
     * ConfirmOrderActivity as is, and it is empty when nothing was picked.
     */
    private List<RecommendEntity> selectedRecommendList = new ArrayList<RecommendEntity>();
    /**
     * Last reply of the recommendation check; initRecommendList builds its rows from this object's
     * list.
     */
    private JudgeDispatchTime judgeDispatchTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_multi_category_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 从本地存储中获取城市编码
        cityCode = (String) SharedPreferencesUtils.get(MultiCategoryGoodsActivity.this,
                TelnoRexApplication.KEY_CITY_CODE, "");

        // 为了不自动获取焦点
        tv_cate_name.setFocusable(true);
        tv_cate_name.setFocusableInTouchMode(true);

        // 请求所有接口
        RequestMultiCategoryGoods requestMultiCategoryGoods = new RequestMultiCategoryGoods(cityCode, firstCategory,
                secondCategory, 0);
        // Code 0 loads the banner, the second-level types and the first goods page in one reply.
        // The request reads firstCategory and secondCategory, so initData must already have filled
        // them when this line runs.
        request("multiple/queryMultipleProduct.json", requestMultiCategoryGoods, 0, true);
    }

    /**
     * Stops the banner's scrolling, which would otherwise post itself for as long as the process
     * lives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加商品后，需要请求统计购物车商品数量
        if (application.getMemberEntity() != null) {
            // Logged-in users get their own counts; otherwise the counts are requested with a null
            // user code and the reply still updates the bar.
            requestShopcartStatistics(application.getUserCode());
        } else {
            requestShopcartStatistics(null);
        }
    }

    /**
     * 功能:显示推荐列表
     */
    public void showRecommendList() {
        rl_recommend.setVisibility(View.VISIBLE);
    }

    /**
     * 功能:初始化推荐商品列表
     */
    private void initRecommendList() {
        // Clearing first stops rows from doubling on a rebuild; the only caller here builds only
        // while the container is empty.
        ll_recommend_container.removeAllViews();
        for (final RecommendEntity recommendList : judgeDispatchTime.getRecommendList()) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_takeout_recommend, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            // Names of up to 5 characters are shown whole; longer ones show their first 4
            // characters plus "...", so a 7-character name shows 4 characters and the ellipsis.
            if (recommendList.getProName().length() <= 5) {
                setText(tv_name, recommendList.getProName());
            } else {
                setText(tv_name, recommendList.getProName().substring(0, 4) + "...");
            }

            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            if (recommendList.getSellPrise() != null) {
                tv_price.setText("￥" + recommendList.getSellPrise());
            }
            final TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
            final ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            displayImage(iv_pic, recommendList.getProImg(), 0.2f, 1.0f, options);
            final ImageButton btn_add = (ImageButton) v.findViewById(R.id.btn_add);
            final ImageButton btn_less = (ImageButton) v.findViewById(R.id.btn_less);
            // The tag carries the entity into the listener, and that same object is what goes into
            // selectedRecommendList, so the count lives on the entity itself.
            btn_add.setTag(recommendList);
            btn_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecommendEntity recommendListEntity = (RecommendEntity) v.getTag();
                    boolean isExist = false;
                    // Entries are matched by product code, so a second tap on the same product
                    // raises its count from 1 to 2 instead of adding a duplicate entry.
                    for (RecommendEntity recommend : selectedRecommendList) {
                        if (recommend.getProCode().equals(recommendListEntity.getProCode())) {
                            recommend.setCount(recommend.getCount() + 1);
                            tv_num.setText(recommend.getCount() + "");
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        recommendListEntity.setCount(1);
                        selectedRecommendList.add(recommendListEntity);
                        tv_num.setText("1");
                    }

                    // After any add the count is at least 1, so the minus button and the count are
                    // shown and the plus button takes its selected look.
                    btn_less.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.VISIBLE);
                    btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
                }
            });
            btn_less.setTag(recommendList);
            btn_less.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecommendEntity recommendList = (RecommendEntity) v.getTag();
                    for (RecommendEntity recommend : selectedRecommendList) {
                        if (recommend.getProCode().equals(recommendList.getProCode())) {
                            recommend.setCount(recommend.getCount() - 1);
                            // At 0 the count and minus button are hidden, the plain plus image
                            // comes back and the entry is removed, so the product is not sent with
                            // the order.
                            if (recommend.getCount() == 0) {
                                btn_less.setVisibility(View.INVISIBLE);
                                tv_num.setVisibility(View.INVISIBLE);
                                btn_add.setBackgroundResource(R.drawable.btn_white_jia);
                                selectedRecommendList.remove(recommend);
                            } else {
                                btn_less.setVisibility(View.VISIBLE);
                                tv_num.setVisibility(View.VISIBLE);
                                btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
                                tv_num.setText(recommend.getCount() + "");
                            }
                            // Breaking straight after the remove ends the for-each before its
                            // iterator touches the changed list, which could otherwise throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            });

            ll_recommend_container.addView(v);
        }

    }

    /**
     * 功能:请求统计购物车商品数量
     */
    private void requestShopcartStatistics(String userCode) {
        // Code 3; onRequestShopcartStatistics handles the reply.
        RequestShopcartStatistics requestShopcartStatistics = new RequestShopcartStatistics(userCode, cityCode);
        request("cart/findCartCounts.json", requestShopcartStatistics, 3, true);
    }

    /**
     * 功能:发送请求--加载商品信息
     */
    private void requestGoodsList(int page, boolean isShow) {
        // Code 2, handled by onRequestGoodsListSuccess; the request carries only secondCategory
        // and the page, so firstCategory plays no part in this call.
        RequestMultiGoods requestMultiGoods = new RequestMultiGoods(secondCategory, page);
        request("multiple/queryTypeMultipleProduct.json", requestMultiGoods, 2, isShow);
    }

    /**
     * 功能:数据的初始化
     */
    @Override
    protected void initData() {
        firstCategory = getIntent().getStringExtra("FirstCategory");
        secondCategory = getIntent().getStringExtra("SecondCategory");
        // A missing second category becomes "", which initCategory2 reads as "select the first
        // tab".
        if (secondCategory == null) {
            secondCategory = "";
        }
        // The scroll view holds this inflated content, and the banner, tab and grid lookups
        // elsewhere all search inside it rather than in the activity layout.
        content = LayoutInflater.from(MultiCategoryGoodsActivity.this).inflate(
                R.layout.layout_multi_category_content, null);
        iv_empty = (ImageView) content.findViewById(R.id.iv_empty);
        gv_goods = (GridView) content.findViewById(R.id.gv_goods);

        xsv_content.setView(content);

        // 初始化显示的图片属性
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_home_banner)
                .showImageForEmptyUri(R.drawable.default_home_banner).showImageOnFail(R.drawable.default_home_banner)
                .build();
    }

    /**
     * 功能:初始化ViewPager
     */
    private void initViewPager() {
        final CycleViewPager vp_pic = (CycleViewPager) content.findViewById(R.id.vp_pic);
        final LinearLayout ll_point = (LinearLayout) content.findViewById(R.id.ll_point);

        List<View> views = new ArrayList<View>();
        // With no banners nothing is built, so there is no auto-scroll and no banner resizing.
        if (multiAllInfo.getMultipleBannar() != null && multiAllInfo.getMultipleBannar().size() != 0) {
            final int length = multiAllInfo.getMultipleBannar().size();

            // 初始化顶图和末尾图
            if (multiAllInfo.getMultipleBannar().get(length - 1).getImgUrl() != null) {
                ScaleImageView iv = new ScaleImageView(MultiCategoryGoodsActivity.this);
                ImageLoader.getInstance().displayImage(multiAllInfo.getMultipleBannar().get(length - 1).getImgUrl(),
                        iv, options);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each edge copy opens the same banner index as the real page it mirrors.
                        bannerJump(length - 1);
                    }
                });
                views.add(iv);
            }
            for (int i = 0; i < length; i++) {
                final int position = i;
                ScaleImageView iv = new ScaleImageView(MultiCategoryGoodsActivity.this);
                if (multiAllInfo.getMultipleBannar().get(i).getImgUrl() != null) {
                    ImageLoader.getInstance().displayImage(multiAllInfo.getMultipleBannar().get(i).getImgUrl(), iv,
                            options);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bannerJump(position);
                        }
                    });
                    views.add(iv);
                }
            }
            if (multiAllInfo.getMultipleBannar().get(0).getImgUrl() != null) {
                ScaleImageView iv = new ScaleImageView(MultiCategoryGoodsActivity.this);
                ImageLoader.getInstance().displayImage(multiAllInfo.getMultipleBannar().get(0).getImgUrl(), iv,
                        options);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bannerJump(0);
                    }
                });
                views.add(iv);
            }
            vp_pic.show(views);
            vp_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int page) {
                    // The dots count only the real banners, not the two edge copies.
                    PointUtil.updatePoints(page, multiAllInfo.getMultipleBannar().size(), SELECTED_POINT_IMAGE,
                            UNSELECTED_POINT_IMAGE, ll_point);
                    banner_position = page + 2;
                }

                @Override
                public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
            PointUtil.initPoints(MultiCategoryGoodsActivity.this, multiAllInfo.getMultipleBannar().size(),
                    SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE, ll_point);

            // 图片滚动
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    vp_pic.setCurrentItem(banner_position, true);
                    // The runnable posts itself again every TIME (3000 ms), so the banner keeps
                    // advancing until onDestroy removes it.
                    handler.postDelayed(this, TIME);
                }

            }, TIME);

            // 设置顶部大图
            mUiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    FrameLayout fl_banner = (FrameLayout) content.findViewById(R.id.fl_banner);
                    LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) fl_banner.getLayoutParams();
                    bannerParams.width = ScreenUtils.getScreenWidth(MultiCategoryGoodsActivity.this);
                    bannerParams.height = (int) (bannerParams.width * 0.2625f);
                    fl_banner.setLayoutParams(bannerParams);
                    fl_banner.postInvalidate();
                }
            }, 1000);

        }
    }

    /**
     * 功能:顶部广告页跳转
     * 
     */
    private void bannerJump(int index) {
        // The index points into the real banner list, from 0 to size - 1, never at the edge
        // copies.
        MultiAllInfo.MultipleBannarEntity multipleBannarEntity = multiAllInfo.getMultipleBannar().get(index);
        // Any action type other than "html5" opens the product detail when a product id is
        // present; otherwise it switches to the banner's second category and reloads page 0. With
        // neither field set, the tap does nothing.
        if (!"html5".equals(multipleBannarEntity.getActionType())) {
            if (!TextUtils.isEmpty(multipleBannarEntity.getProductId())) {
                Intent intent = new Intent(this, MultiCategoryGoodsInfoActivity.class);
                intent.putExtra("productId", multipleBannarEntity.getProductId());
                startActivity(intent);
            } else if (!TextUtils.isEmpty(multipleBannarEntity.getSecondCategory())) {
                firstCategory = multipleBannarEntity.getFirstCategory();
                secondCategory = multipleBannarEntity.getSecondCategory();
                requestGoodsList(0, true);
            }
        } else {
            String actionUrl = multipleBannarEntity.getActionUrl();
            // Logged-in users get their user code appended as a userCode query parameter; the URL
            // is otherwise passed on exactly as the server sent it.
            if (application.getMemberEntity() != null) {
                actionUrl = actionUrl + "?userCode=" + application.getUserCode();
            }
            Intent intent = new Intent(this, ShowH5Activity.class);
            intent.putExtra("title", " ");
            intent.putExtra("url", actionUrl);
            startActivity(intent);
        }

    }

    /**
     * 功能:初始化第二级分类
     */
    private void initCategory2() {
        LinearLayout ll_category_2 = (LinearLayout) content.findViewById(R.id.ll_category_2);
        LayoutInflater inflater = LayoutInflater.from(MultiCategoryGoodsActivity.this);
        final List<TextView> tvs = new ArrayList<TextView>();
        int length = multiAllInfo.getMultipleProductTypeSecond().size();
        for (int i = 0; i < length; i++) {
            MultiAllInfo.MultipleProductTypeSecondEntity type = multiAllInfo.getMultipleProductTypeSecond().get(i);
            View view = inflater.inflate(R.layout.item_multi_cate_2, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_cate_2);
            tv.setText(type.getCateName());
            tv.setTextColor(getResources().getColor(R.color.white));
            tvs.add(tv);
            // Each tab carries its index as its tag, so the click finds its type directly without
            // searching.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // Highlighting compares category codes, so every tab whose code equals the
                    // chosen one lights up. The request that follows is for page 0, which replaces
                    // the grid.
                    secondCategory = multiAllInfo.getMultipleProductTypeSecond().get(index).getCateCode();
                    int length = tvs.size();
                    for (int j = 0; j < length; j++) {
                        if (secondCategory.equals(multiAllInfo.getMultipleProductTypeSecond().get(j).getCateCode())) {
                            tvs.get(j).setBackgroundResource(R.color.multi_cate_2_gray_selected);
                        } else {
                            tvs.get(j).setBackgroundResource(R.color.multi_cate_2_gray);
                        }
                    }
                    requestGoodsList(0, true);
                }
            });
            // Trace with 3 types and an empty secondCategory: at i = 0, tab 0 is highlighted and
            // secondCategory takes type 0's code. At i = 1 and 2 it is no longer empty, so those
            // tabs take the else branch and stay gray.
            if (TextUtils.isEmpty(secondCategory)) {
                if (i == 0) {
                    tv.setBackgroundResource(R.color.multi_cate_2_gray_selected);
                } else {
                    tv.setBackgroundResource(R.color.multi_cate_2_gray);
                }
                secondCategory = multiAllInfo.getMultipleProductTypeSecond().get(0).getCateCode();
            } else {
                if (type.getCateCode().equals(secondCategory)) {
                    tv.setBackgroundResource(R.color.multi_cate_2_gray_selected);
                } else {
                    tv.setBackgroundResource(R.color.multi_cate_2_gray);
                }
            }
            ll_category_2.addView(view);
        }
    }

    /**
     * 功能:商品列表的初始化
     */
    private void initGoods() {
        // Passing MyHandler lets the adapter send add-to-cart requests back here by position.
        multiCategoryGoodsListAdapter = new MultiCategoryGoodsListAdapter(this, multiAllInfo.getMultipleProductList(),
                new MyHandler());
        gv_goods.setAdapter(multiCategoryGoodsListAdapter);
    }

    /**
     * 功能:数据的设置
     */
    @Override
    protected void setData() {
        // Loading more starts off; the paging check after each goods reply turns it on while pages
        // remain. Pull refresh stays off, which matches the empty onRefresh.
        xsv_content.setPullLoadEnable(false);
        xsv_content.setAutoLoadEnable(false);
        xsv_content.setPullRefreshEnable(false);
        xsv_content.setIXScrollViewListener(this);

        // Screens 480 px wide or narrower get a 14 text size on the order button.
        if (ScreenUtils.getScreenWidth(MultiCategoryGoodsActivity.this) <= 480) {
            btn_ok.setTextSize(14);
        }

        // 商品列表的条目点击事件
        gv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MultiCategoryGoodsActivity.this, MultiCategoryGoodsInfoActivity.class);
                // The position indexes the adapter's current list, which holds every page loaded
                // so far.
                intent.putExtra("productId", multiCategoryGoodsListAdapter.getList().get(position).getProductCode());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        // When logged in, this marks the shopcart tab in application state and then closes both
        // this activity and MoreCategoryActivity.
        case R.id.iv_shopcart:
            // 进入购物车页面
            if (application.getMemberEntity() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                application.setTabIndex(TabbarEnum.SHOPCART);
                finish();
                application.getAppManager().finishActivity(MoreCategoryActivity.class);
            }
            break;

        // Without login this opens LoginActivity for result 222, and onActivityResult only calls
        // super. A cart counted as null or "0" gets a toast. Otherwise the code 4 check decides
        // between the overlay and the order page.
        case R.id.btn_ok:
            // 点击 "起送了" 按钮，进入填写订单页面
            if (application.getMemberEntity() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 222);
            } else if (shopcartStatistics == null || shopcartStatistics.getCartCounts() == null
                    || shopcartStatistics.getCartCounts().equals("0")) {
                Toast.makeText(this, "请添加商品！", Toast.LENGTH_SHORT).show();
            } else {
                // 该接口判断是否要提示推荐列表
                RequestRecommendList requestRecommendList = new RequestRecommendList(cityCode);
                request("mobile/getCosSelfProduct.json", requestRecommendList, 4, true);
            }
            break;

        // 推荐商品弹出框的叉号
        case R.id.iv_recommend_bg:
            rl_recommend.setVisibility(View.GONE);
            break;

        // 推荐商品结算按钮
        case R.id.ibtn_submit:
            switchToConfirmOrderActivity();
            break;
        }
    }

    /**
     * 跳转到填写订单页面
     */
    private void switchToConfirmOrderActivity() {
        // Sends productType 2 and the picked recommend list, which may be empty. The Serializable
        // cast holds because the field is created as an ArrayList.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("productType", 2);
        intent.putExtra("recommendList", (Serializable)selectedRecommendList);
        startActivity(intent);
    }

    /**
     * 加载成功回调
     * 
     * @code 0：请求所有信息
     * @code 1：添加购物车
     * @code 2：请求商品列表
     * @code 3：统计购物车商品数量
     * @code 4：判断配送时间
     */
    @Override
    protected void onSuccess(String result, int code) {
        super.onSuccess(result, code);
        // Each code matches one request made in this class; any other code is ignored.
        switch (code) {
        case 0:
            onRequestAllInfoSuccess(result);
            break;

        case 1:
            onAddCartSuccess(result);
            break;

        case 2:
            onRequestGoodsListSuccess(result);
            break;

        case 3:
            onRequestShopcartStatistics(result);
            break;

        case 4:
            onGetRecommendListSuccess(result);
            break;
        }
    }

    /**
     * 功能:获取推荐列表，直接下单成功回调
     */
    private void onGetRecommendListSuccess(String result) {
        // A non-success reply does nothing, so the press has no visible effect. An isRecomend of 1
        // with a list shows the overlay, while 1 with a null list or 0 goes straight to the order
        // page. Any other value does nothing.
        judgeDispatchTime = JSON.parseObject(result, JudgeDispatchTime.class);
        if (judgeDispatchTime.getResult().equals(application.SUCCESS_CODE)) {
            // 1:提示,0:不提示
            if (judgeDispatchTime.getIsRecomend() == 1) {
                if (judgeDispatchTime.getRecommendList() == null) {
                    switchToConfirmOrderActivity();
                } else {
                    // Rows are built only the first time; later presses reuse them, so earlier
                    // picks and their counts stay on screen.
                    if (ll_recommend_container.getChildCount() == 0) {
                        initRecommendList();
                    }
                    showRecommendList();
                }
            } else if (judgeDispatchTime.getIsRecomend() == 0) {
                switchToConfirmOrderActivity();
            }
        }
    }

    /**
     * 功能:请求所有信息回调
     */
    private void onRequestAllInfoSuccess(String result) {
        multiAllInfo = JSON.parseObject(result, MultiAllInfo.class);
        // The title is set before the result check, so it shows even on a failed reply.
        setText(tv_cate_name, multiAllInfo.getFirstCateName());
        if (multiAllInfo.getResult().equals(application.SUCCESS_CODE)) {
            xsv_content.setVisibility(View.VISIBLE);
            xsv_content.stopRefresh();
            xsv_content.stopLoadMore();
            xsv_content.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date()));

            if (secondCategory == null && multiAllInfo.getMultipleProductTypeSecond().size() > 0) {
                secondCategory = multiAllInfo.getMultipleProductTypeSecond().get(0).getCateCode();
            }
            // 初始化ViewPager和第二级分类
            initViewPager();
            initCategory2();

            // 初始化商品列表
            if (multiAllInfo.getMultipleProductList() != null && multiAllInfo.getMultipleProductList().size() != 0) {
                iv_empty.setVisibility(View.GONE);
                currentPage = multiAllInfo.getPageNo();
                pageSize = multiAllInfo.getPageSize();
                // Pages are numbered from 0 and pageSize is the page count. With pageSize 3, page
                // 2 is the last and turns load-more off, while pages 0 and 1 leave it on.
                if (currentPage == pageSize - 1) {
                    xsv_content.setPullLoadEnable(false);
                    xsv_content.setAutoLoadEnable(false);
                } else {
                    xsv_content.setPullLoadEnable(true);
                    xsv_content.setAutoLoadEnable(true);
                }
                initGoods();
            } else {
                // With no goods, the footer is hidden, the empty image is shown and the grid
                // adapter is cleared.
                xsv_content.hideBottom();
                iv_empty.setVisibility(View.VISIBLE);
                gv_goods.setAdapter(null);
            }
        }
    }

    /**
     * 功能:添加购物车回调
     */
    private void onAddCartSuccess(String result) {
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
        if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
            // A successful add refreshes the statistics with the user's code, so the count, the
            // total and the order button update.
            requestShopcartStatistics(application.getUserCode());
        }
    }

    /**
     * 功能:请求商品列表回调
     */
    private void onRequestGoodsListSuccess(String result) {
        multiGoodsEntity = JSON.parseObject(result, MultiGoodsEntity.class);
        if (multiGoodsEntity.getResult().equals(application.SUCCESS_CODE)) {
            xsv_content.stopRefresh();
            xsv_content.stopLoadMore();
            xsv_content.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new Date()));
            if (multiGoodsEntity.getMultipleProductList() != null
                    && multiGoodsEntity.getMultipleProductList().size() != 0) {
                iv_empty.setVisibility(View.GONE);
                currentPage = multiGoodsEntity.getCurrentPage();
                pageSize = multiGoodsEntity.getPageSize();
                if (currentPage == pageSize - 1) {
                    xsv_content.setPullLoadEnable(false);
                    xsv_content.setAutoLoadEnable(false);
                } else {
                    xsv_content.setPullLoadEnable(true);
                    xsv_content.setAutoLoadEnable(true);
                }
                // Page 0, from a tab or banner switch, gets a new adapter; later pages are
                // appended. Two 10-item pages therefore leave 20 items in the grid.
                if (currentPage == 0) {
                    multiCategoryGoodsListAdapter = new MultiCategoryGoodsListAdapter(this,
                            multiGoodsEntity.getMultipleProductList(), new MyHandler());
                    gv_goods.setAdapter(multiCategoryGoodsListAdapter);
                } else {
                    multiCategoryGoodsListAdapter.addAll(multiGoodsEntity.getMultipleProductList());
                }
            } else {
                // An empty list clears the grid and shows the empty image on any page, including a
                // load-more page.
                xsv_content.hideBottom();
                iv_empty.setVisibility(View.VISIBLE);
                gv_goods.setAdapter(null);
            }
        }
    }

    /**
     * 功能:请求统计购物车商品数量回调
     */
    private void onRequestShopcartStatistics(String result) {
        shopcartStatistics = JSON.parseObject(result, ShopcartStatistics.class);
        if (shopcartStatistics.getResult().equals(application.SUCCESS_CODE)) {

            // 设置总品类数量
            if (shopcartStatistics.getCartCounts() != null) {
                // The count is shown as the server's string, with "0" when it is missing.
                setText(tv_shopcart_count, shopcartStatistics.getCartCounts());
            } else {
                setText(tv_shopcart_count, "0");
            }

            // 设置总计费用
            if (shopcartStatistics.getTotalPrice() != null) {
                tv_total_fee.setText("总计:￥" + shopcartStatistics.getTotalPrice());
            }

            // 设置免费配送提示
            if (shopcartStatistics.getSystemCart() != null) {
                tv_free_delivery.setText("购物满￥" + shopcartStatistics.getSystemCart() + ",免配送费");
            }

            // 设置起送按钮
            double basePrice = Double.parseDouble(shopcartStatistics.getSystemBasePrice());
            double totalPrice = 0;
            if (shopcartStatistics.getTotalPrice() != null) {
                totalPrice = Double.parseDouble(shopcartStatistics.getTotalPrice());
            }
            if (basePrice <= totalPrice) {
                btn_ok.setTextColor(getResources().getColor(R.color.white));
                btn_ok.setText("起送了");
                btn_ok.setEnabled(true);
            } else {
                btn_ok.setTextColor(getResources().getColor(R.color.half_white));
                btn_ok.setText("还差" + NumberUtils.keepPrecision(basePrice - totalPrice, 2) + "元起送");
                btn_ok.setEnabled(false);
            }

        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page without a progress display; the code 2 reply appends it to the
        // grid.
        requestGoodsList(currentPage + 1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 功能:商品列表添加购物车的消息处理
     * 
     */
    public class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.arg1 must be a valid position in the adapter's current list. That item is added
            // once at its present price for the stored city, and the code 1 reply refreshes the
            // cart statistics.
            switch (msg.what) {
            case 0:
                // 添加购物车
                AddShopcart addShopcart = new AddShopcart(application.getUserCode(),
                        multiCategoryGoodsListAdapter.getList().get(msg.arg1).getProductCode(),
                        multiCategoryGoodsListAdapter.getList().get(msg.arg1).getPresentPrice(),
                        "1", cityCode);
                request("cart/saveCart.json", addShopcart, 1, true);
                break;
            }
        }

    }

    /**
     * Runs only the one-shot banner resize. As an instance field it is created with the activity,
     * so it exists before initViewPager posts to it.
     */
    Handler mUiHandler = new Handler();

}
