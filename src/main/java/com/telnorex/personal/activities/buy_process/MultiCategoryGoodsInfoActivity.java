/*
 * Shows one product's details. On each resume it fetches the product and the cart totals, then
 * fills in images, prices, comments and recommended items from the replies. Every network call
 * goes through the inherited request method with an integer code, and onSuccess routes each reply
 * by that code to a handler: 0 details, 1 add to cart, 3 cart totals, 4 and 5 collect and
 * uncollect, 6 recommendations before ordering. Clicks go through one onClick switch, and actions
 * that need a member send a guest to login first. Extras picked in the recommendation overlay
 * gather in selectedRecommendList, which is handed to the order confirmation screen.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.telnorex.personal.activities.member.BusinessProductActivity;
import com.telnorex.personal.activities.member.LoginActivity;
import com.telnorex.personal.activities.member.MyFavoriteActivity;
import com.telnorex.personal.adapters.MultiCommentListAdapter;
import com.telnorex.personal.beans.request.AddShopcart;
import com.telnorex.personal.beans.request.RequestMultiGoodsInfo;
import com.telnorex.personal.beans.request.RequestRecommendList;
import com.telnorex.personal.beans.request.RequestShopcartStatistics;
import com.telnorex.personal.beans.request.RequestStore;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.JudgeDispatchTime;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.beans.result.MultiGoodsInfoEntity;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.beans.result.ShopcartStatistics;
import com.telnorex.personal.beans.result.StoreEntity;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.NumberUtils;
import com.telnorex.personal.utils.PointUtil;
import com.telnorex.personal.utils.ScreenUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.CycleViewPager;
import com.telnorex.personal.widgets.ScaleImageView;
import com.example.android_wanzun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物分类商品详情界面
 *
 */
public class MultiCategoryGoodsInfoActivity extends BaseActivity {
    /**
     * Drawables for the carousel's page dots; both are passed to PointUtil when the dots are built
     * and updated.
     */
    private final int UNSELECTED_POINT_IMAGE = R.drawable.home_banner_point_unselected;// 未选中点图片
    private final int SELECTED_POINT_IMAGE = R.drawable.home_banner_point_selected;// 选中点图片
    /**
     * Product identifier taken from the launching intent's "productId" extra in initData; onResume
     * sends it with every detail request, so it must be set before the first resume.
     */
    private String productCode;
    private CycleViewPager vp_pic;// 轮播viewpager
    private TextView tv_shopcart_count;
    private TextView tv_discount;
    private TextView tv_name;
    private TextView tv_total_fee;
    private TextView tv_free_delivery;
    private TextView tv_price;
    private TextView tv_pri_price;
    private TextView tv_sale;
    private TextView tv_introduction;
    private TextView tv_des;
    private TextView tv_comment_count;
    private LinearLayout ll_point;// 轮播点容器
    private LinearLayout ll_like;
    private LinearLayout ll_recommend;
    private LinearLayout ll_recommend_container;
    private RelativeLayout rl_all;
    private RelativeLayout rl_recommend;
    private ImageView btn_store;
    private ListView lv_comments;
    private Button btn_ok;
    private ScrollView sv_content;
    private MultiCommentListAdapter multiCommentListAdapter;
    /**
     * Latest parsed detail reply. The add-to-cart and collect actions read the product code and
     * price from it, so those clicks need a detail reply to have arrived.
     */
    private MultiGoodsInfoEntity multiGoodsInfoEntity;
    private ShopcartStatistics shopcartStatistics;
    private DisplayImageOptions options;// ImageLoader需要
    /**
     * 1 when the current member has collected this product, 0 otherwise. It is set from the detail
     * reply and after each successful collect or uncollect, and it decides which of the two
     * requests the collect button sends.
     */
    private int isCollected = 0;
    /**
     * Reply of the pre-order recommendation request (code 6); its list feeds the overlay rows
     * built by initRecommendList.
     */
    private JudgeDispatchTime judgeDispatchTime;
    /**
     * Extras the user picked in the overlay, one entry per product code, with the quantity kept in
     * the entity's count; handed to the order screen.
     */
    private List<RecommendEntity> selectedRecommendList = new ArrayList<RecommendEntity>();
    /**
     * City code read from shared preferences, or the empty string when none is stored; sent with
     * the cart and recommendation requests.
     */
    private String cityCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_multi_category_goods_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityCode = (String) SharedPreferencesUtils.get(this,
                TelnoRexApplication.KEY_CITY_CODE, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or another screen reloads both the details
        // (code 0) and the cart totals (code 3); a guest sends a null user code with both.
        RequestMultiGoodsInfo request;
        if (application.getMemberEntity() == null) {
            request = new RequestMultiGoodsInfo(productCode, null);
            requestShopcartStatistics(null);
        } else {
            request = new RequestMultiGoodsInfo(productCode,
                    application.getUserCode());
            requestShopcartStatistics(application.getUserCode());
        }
        request("multiple/queryMultipleProductDetail.json", request,
                0, true);
    }

    /**
     * Shows the overlay that holds the recommended extras; tapping its background
     * (iv_recommend_bg) hides it again.
     */
    public void showRecommendList() {
        rl_recommend.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row per item of the last recommendation reply. It is only called while the
     * container is empty, so the rows and their counters survive hiding and reopening the overlay.
     */
    private void initRecommendList() {
        ll_recommend_container.removeAllViews();
        for (final RecommendEntity recommendList : judgeDispatchTime
                .getRecommendList()) {
            View v = LayoutInflater.from(this).inflate(
                    R.layout.item_takeout_recommend, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            // Names of up to five characters show in full; longer ones keep four characters and
            // gain an ellipsis, so "ABCDEF" shows as "ABCD...".
            if (recommendList.getProName().length() <= 5) {
                setText(tv_name, recommendList.getProName());
            } else {
                setText(tv_name,
                        recommendList.getProName().subSequence(0,
                                4) + "...");
            }
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            if (recommendList.getSellPrise() != null) {
                tv_price.setText("￥" + recommendList.getSellPrise());
            }
            final TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
            ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            displayImage(iv_pic, recommendList.getProImg(), 0.2f, 1.0f, options);
            final ImageButton btn_add = (ImageButton) v
                    .findViewById(R.id.btn_add);
            final ImageButton btn_less = (ImageButton) v
                    .findViewById(R.id.btn_less);
            // The entity rides on the button's tag, so the listener reads the item of its own row.
            btn_add.setTag(recommendList);
            btn_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecommendEntity recommendListEntity = (RecommendEntity) v
                            .getTag();
                    // Selected items are matched by product code, so a second tap on the same
                    // product raises its count from 1 to 2 instead of adding a duplicate entry.
                    boolean isExist = false;
                    for (RecommendEntity recommend : selectedRecommendList) {
                        if (recommend.getProCode().equals(
                                recommendListEntity.getProCode())) {
                            recommend.setCount(recommend.getCount() + 1);
                            tv_num.setText(recommend.getCount() + "");
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        // The first tap puts the tagged entity itself into the list with count 1,
                        // so the list and the row share that object.
                        recommendListEntity.setCount(1);
                        selectedRecommendList.add(recommendListEntity);
                        tv_num.setText(1 + "");
                    }
                    // After any add, the minus button and the count become visible and the plus
                    // button takes its selected background.
                    btn_less.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.VISIBLE);
                    btn_add.setBackgroundResource(R.drawable.btn_sc_add_selector);
                }
            });
            btn_less.setTag(recommendList);
            btn_less.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RecommendEntity recommendList = (RecommendEntity) v
                            .getTag();
                    // Finds the item by product code and lowers its count by one; a product that
                    // is not in the list is ignored.
                    for (RecommendEntity recommend : selectedRecommendList) {
                        if (recommend.getProCode().equals(
                                recommendList.getProCode())) {
                            recommend.setCount(recommend.getCount() - 1);
                            // At zero the row returns to its untouched look and the entry leaves
                            // the list. The removal inside the for-each is followed at once by
                            // break, so the iterator is never advanced again and cannot throw
                            // ConcurrentModificationException.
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
                            break;
                        }
                    }
                }
            });
            ll_recommend_container.addView(v);
        }
    }

    /**
     * Records the collect flag and swaps the icon: 1 shows the collected icon and 0 the plain one.
     * Any other value updates the field but leaves the icon as it was.
     */
    public void isCollectd(int isCollected) {
        this.isCollected = isCollected;
        if (isCollected == 1) {
            btn_store.setBackgroundResource(R.drawable.shoucang_icon_collected);
        } else if (isCollected == 0) {
            btn_store.setBackgroundResource(R.drawable.shoucang_icon);
        }
    }

    /**
     * Adds one unit of the given product at the given price for the signed-in member; the reply
     * comes back under code 1.
     */
    private void addToShopcart(String productCode, String price) {
        AddShopcart addShopcart = new AddShopcart(
                application.getUserCode(), productCode,
                price, "1", cityCode);
        this.request("cart/saveCart.json", addShopcart,
                1, true);
    }

    /**
     * Asks for the cart count and totals, with userCode null for a guest; the reply comes back
     * under code 3.
     */
    private void requestShopcartStatistics(String userCode) {
        RequestShopcartStatistics request = new RequestShopcartStatistics(
                userCode, cityCode);
        this.request("cart/findCartCounts.json", request,
                3, true);
    }

    /**
     * Collect request (code 4) for the product from the last detail reply; the empty string and 0
     * are sent as given.
     */
    private void addstore() {
        RequestStore request = new RequestStore(application.getUserCode(), "",
                multiGoodsInfoEntity.getMultipleProductInfo().getProductCode(),
                0);
        request("user/addUserCollect.json", request, 4, true);
    }

    /**
     * Uncollect request (code 5), built with the same fields as addstore and sent to the delete
     * endpoint.
     */
    private void cancelstore() {
        RequestStore request = new RequestStore(application.getUserCode(), "",
                multiGoodsInfoEntity.getMultipleProductInfo().getProductCode(),
                0);
        request("user/delUserCollect.json", request, 5, true);
    }

    @Override
    protected void initData() {
        // Shared image options for the recommendation rows: memory and disk caching, EXIF
        // orientation honoured, and RGB_565 bitmaps, which use two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        productCode = getIntent().getStringExtra("productId");
    }

    @Override
    protected void setData() {
        rl_all.setBackgroundResource(R.drawable.huawen);
        vp_pic.setFocusable(true);
        vp_pic.setFocusableInTouchMode(true);
        vp_pic.requestFocus();
        vp_pic.requestFocusFromTouch();
        btn_store.setOnClickListener(this);
        // The order button's text drops to size 14 on screens at most 480 pixels wide; wider
        // screens keep the layout's size.
        if (ScreenUtils.getScreenWidth(this) <= 480) {
            btn_ok.setTextSize(14);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Cart icon: guests go to login. Members set the tab index to the cart, and this screen
        // closes together with the listed browsing screens.
        case R.id.iv_shopcart:
            if (application.getMemberEntity() == null) {
                startActivity(LoginActivity.class);
            } else {
                application.setTabIndex(TabbarEnum.SHOPCART);
                application.getAppManager()
                        .finishActivity(MultiCategoryGoodsActivity.class);
                application.getAppManager().finishActivity(
                        MoreCategoryActivity.class);
                application.getAppManager().finishActivity(
                        MyFavoriteActivity.class);
                application.getAppManager().finishActivity(
                        BusinessProductActivity.class);
                finish();
            }
            break;
        // Order button: members first ask for pre-order recommendations (code 6), and the reply
        // decides between the overlay and the order screen. The button is only enabled once the
        // cart total reaches the minimum order amount.
        case R.id.btn_ok:
            if (application.getMemberEntity() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                RequestRecommendList request = new RequestRecommendList(
                        cityCode);
                request("mobile/getCosSelfProduct.json", request,
                        6, true);
            }
            break;
        case R.id.iv_recommend_bg:
            rl_recommend.setVisibility(View.GONE);
            break;
        // Submit in the overlay sends whatever is in selectedRecommendList, which may be empty.
        case R.id.ibtn_submit:
            switchToConfirmOrderActivity();
            break;
        // Adds the shown product at its present price; this needs multiGoodsInfoEntity from an
        // earlier detail reply.
        case R.id.btn_add_sc:
            if (application.getMemberEntity() == null) {
                startActivity(LoginActivity.class);
            } else {
                addToShopcart(
                        multiGoodsInfoEntity.getMultipleProductInfo()
                                .getProductCode(),
                        multiGoodsInfoEntity.getMultipleProductInfo()
                                .getPresentPrice());
            }
            break;
        case R.id.ll_back:
            finish();
            break;
        // Both the icon and its surrounding layout toggle the collection: flag 0 sends collect and
        // flag 1 sends uncollect.
        case R.id.btn_store:
        case R.id.ll_store:
            if (application.getMemberEntity() == null) {
                startActivity(LoginActivity.class);
            } else {
                if (isCollected == 0) {
                    addstore();
                } else if (isCollected == 1) {
                    cancelstore();
                }
            }
            break;
        }
    }

    private void switchToConfirmOrderActivity() {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // Product type 2 and the picked extras go along as intent extras; the cast works because
        // the field holds an ArrayList, which is Serializable.
        intent.putExtra("productType",
                2);
        intent.putExtra("recommendList", (Serializable) selectedRecommendList);
        startActivity(intent);
    }

    @Override
    protected void onSuccess(String result, int code) {
        // Reply router: each request code maps to its handler, and unknown codes are ignored.
        super.onSuccess(result, code);
        switch (code) {
        case 0:
            onRequestGoodsInfoSuccess(result);
            break;
        case 3:
            onRequestShopcartStatistics(result);
            break;
        case 1:
            onAddCartSuccess(result);
            break;
        case 4:
            onAddstore(result);
            break;
        case 5:
            onCancelstore(result);
            break;
        case 6:
            onGetRecommendListSuccess(result);
            break;
        default:
            break;
        }
    }

    private void onGetRecommendListSuccess(String result) {
        // Proceeds only on the success code. isRecomend 1 with a list opens the overlay and builds
        // its rows on first use; 1 with no list, or 0, goes straight to the order screen; any
        // other value does nothing.
        judgeDispatchTime = JSON.parseObject(result, JudgeDispatchTime.class);
        if (judgeDispatchTime.getResult().equals(application.SUCCESS_CODE)) {
            if (judgeDispatchTime.getIsRecomend() == 1) {
                if (judgeDispatchTime.getRecommendList() == null) {
                    switchToConfirmOrderActivity();
                } else {
                    // Skipping the rebuild keeps counts chosen earlier; lists from later replies
                    // are not redrawn while the container already has rows.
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

    private void onAddCartSuccess(String result) {
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
                IsSuccessEntity.class);
        if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
            // A successful add triggers a fresh cart totals request, so the badge and the order
            // button reflect the new item.
            requestShopcartStatistics(application.getUserCode());
        }
    }

    private void onAddstore(String result) {
        // On success the icon and the flag switch to collected; either way a toast reports the
        // outcome.
        StoreEntity storeEntity = JSON.parseObject(result, StoreEntity.class);
        if (storeEntity.getResult().equals(application.SUCCESS_CODE)) {
            btn_store.setBackgroundResource(R.drawable.shoucang_icon_collected);
            isCollected = 1;
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            // 收藏失败
            Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCancelstore(String result) {
        // On success the icon and the flag return to uncollected, so the next tap sends collect
        // again.
        StoreEntity storeEntity = JSON.parseObject(result, StoreEntity.class);
        if (storeEntity.getResult().equals(application.SUCCESS_CODE)) {
            btn_store.setBackgroundResource(R.drawable.shoucang_icon);
            isCollected = 0;
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
        } else {
            // 取消收藏失败
            Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRequestGoodsInfoSuccess(String result) {
        multiGoodsInfoEntity = JSON.parseObject(result,
                MultiGoodsInfoEntity.class);

        // Everything below runs only for the success code; on failure sv_content is not made
        // visible.
        if (multiGoodsInfoEntity.getResult().equals(application.SUCCESS_CODE)) {
            isCollectd(multiGoodsInfoEntity.getIsCollect());
            MultiGoodsInfoEntity.MultipleProductInfoEntity multipleProductInfoEntity = multiGoodsInfoEntity
                    .getMultipleProductInfo();
            initViewPager(multipleProductInfoEntity);
            setText(tv_name, multipleProductInfoEntity.getProductName());
            // Optional fields are skipped when null, and the view then keeps its previous text.
            if (multipleProductInfoEntity.getDiscount() != null) {
                tv_discount.setText(multipleProductInfoEntity.getDiscount()
                        + "折价:");
            }
            if (multipleProductInfoEntity.getPresentPrice() != null) {
                tv_price.setText("￥"
                        + multipleProductInfoEntity.getPresentPrice());
            }
            if (multipleProductInfoEntity.getCostPrice() != null) {
                tv_pri_price.setText("原价:￥"
                        + multipleProductInfoEntity.getCostPrice());
                // The original price is drawn with strike-through.
                tv_pri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            setText(tv_sale, "已售" + multipleProductInfoEntity.getSale() + "份");
            setText(tv_introduction,
                    multipleProductInfoEntity.getProductDetails());
            setText(tv_des, multipleProductInfoEntity.getProductBrief());
            // The comment count is the size of the billing list; with no entries the count reads
            // zero and the list is hidden.
            if (multiGoodsInfoEntity.getBillingProductMapInfo() != null
                    && multiGoodsInfoEntity.getBillingProductMapInfo().size() != 0) {
                setText(
                        tv_comment_count,
                        "评论("
                                + multiGoodsInfoEntity
                                        .getBillingProductMapInfo().size() + ")");
                lv_comments.setVisibility(View.VISIBLE);
                multiCommentListAdapter = new MultiCommentListAdapter(this,
                        multiGoodsInfoEntity.getBillingProductMapInfo());
                lv_comments.setAdapter(multiCommentListAdapter);
            } else {
                setText(tv_comment_count, "评论(0)");
                lv_comments.setVisibility(View.GONE);
            }
            // This reply arrives on every resume, so the recommended rows are cleared before
            // rebuilding to avoid duplicates.
            if (multiGoodsInfoEntity.getRecommendList() != null
                    && multiGoodsInfoEntity.getRecommendList().size() != 0) {
                ll_like.setVisibility(View.VISIBLE);
                ll_recommend.removeAllViews();
                for (final MultiCategoryEntity recommendList : multiGoodsInfoEntity
                        .getRecommendList()) {
                    View v = LayoutInflater.from(this).inflate(
                            R.layout.item_sc_recommend, null);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    // Same five-character rule as in the overlay rows.
                    if (recommendList.getProductName().length() <= 5) {
                        setText(tv_name, recommendList.getProductName());
                    } else {
                        setText(
                                tv_name,
                                recommendList.getProductName().subSequence(0, 4)
                                        + "...");
                    }

                    TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
                    if (recommendList.getPresentPrice() != null) {
                        tv_price.setText("￥"
                                + recommendList.getPresentPrice());
                    }
                    ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
                    displayImage(iv_pic, recommendList.getImageZoomIn(), 0.2f,
                            1.0f, options);
                    Button btn_sc_add = (Button) v.findViewById(R.id.btn_sc_add);
                    btn_sc_add.setTag(recommendList);
                    // Each row's add button adds one unit of its own product, taken from the tag,
                    // at its present price under code 1, so the cart totals refresh afterwards.
                    btn_sc_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (application.getMemberEntity() == null) {
                                startActivity(LoginActivity.class);
                            } else {
                                MultiCategoryEntity recommendList = (MultiCategoryEntity) v
                                        .getTag();
                                AddShopcart addShopcart = new AddShopcart(
                                        application.getUserCode(),
                                        recommendList.getProductCode(),
                                        recommendList.getPresentPrice(), "1",
                                        cityCode);
                                request("cart/saveCart.json",
                                        addShopcart,
                                        1, true);
                            }
                        }
                    });
                    ll_recommend.addView(v);
                }
            } else {
                ll_like.setVisibility(View.GONE);
            }
            // The content becomes visible only after a successful detail reply has been applied.
            sv_content.setVisibility(View.VISIBLE);
        }
    }

    private void onRequestShopcartStatistics(String result) {
        shopcartStatistics = JSON.parseObject(result, ShopcartStatistics.class);
        if (shopcartStatistics.getResult().equals(application.SUCCESS_CODE)) {
            // A missing count shows 0; a missing total or free-delivery amount leaves the earlier
            // text in place.
            if (shopcartStatistics.getCartCounts() != null) {
                setText(tv_shopcart_count, shopcartStatistics.getCartCounts());
            } else {
                setText(tv_shopcart_count, "0");
            }
            if (shopcartStatistics.getTotalPrice() != null) {
                tv_total_fee.setText("总计:￥"
                        + shopcartStatistics.getTotalPrice());
            }
            if (shopcartStatistics.getSystemCart() != null) {
                tv_free_delivery.setText("购物满￥"
                        + shopcartStatistics.getSystemCart() + ",免配送费");
            }

            // The minimum order amount is parsed as a number, and a missing cart total counts as
            // 0.
            double basePrice = Double.parseDouble(shopcartStatistics
                    .getSystemBasePrice());
            double totalPrice = 0;
            if (shopcartStatistics.getTotalPrice() != null) {
                totalPrice = Double.parseDouble(shopcartStatistics
                        .getTotalPrice());
            }
            // Example: a minimum of 20 and a total of 12.5 give a disabled button showing the 7.5
            // gap, rounded to two places by NumberUtils.keepPrecision; a total of 20 or more
            // enables it.
            if (basePrice <= totalPrice) {
                btn_ok.setTextColor(getResources().getColor(R.color.white));
                btn_ok.setText("选好了");
                btn_ok.setEnabled(true);
            } else {
                btn_ok.setTextColor(getResources()
                        .getColor(R.color.half_white));
                btn_ok.setText("还差"
                        + NumberUtils.keepPrecision(basePrice - totalPrice, 2)
                        + "元起送");
                btn_ok.setEnabled(false);
            }
        }
    }

    private void initViewPager(
            MultiGoodsInfoEntity.MultipleProductInfoEntity multipleProductInfoEntity) {
        // These local options show the default banner while loading, for empty URIs and on
        // failure; they shadow the field of the same name for the carousel only.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_duopinlei_banner)
                .showImageForEmptyUri(R.drawable.default_duopinlei_banner)
                .showImageOnFail(R.drawable.default_duopinlei_banner).build();
        List<View> views = new ArrayList<View>();
        final List<String> urls = new ArrayList<String>();
        // Each of the four image paths is used only when it is non-empty and does not end in
        // "null", giving up to four images in their fixed order.
        if (!TextUtils.isEmpty(multipleProductInfoEntity.getImagePathOne())
                && !multipleProductInfoEntity.getImagePathOne().endsWith("null")) {
            urls.add(multipleProductInfoEntity.getImagePathOne());
        }
        if (!TextUtils.isEmpty(multipleProductInfoEntity.getImagePathTwo())
                && !multipleProductInfoEntity.getImagePathTwo().endsWith("null")) {
            urls.add(multipleProductInfoEntity.getImagePathTwo());
        }
        if (!TextUtils.isEmpty(multipleProductInfoEntity.getImagePathThr())
                && !multipleProductInfoEntity.getImagePathThr().endsWith("null")) {
            urls.add(multipleProductInfoEntity.getImagePathThr());
        }
        if (!TextUtils.isEmpty(multipleProductInfoEntity.getImagePathFour())
                && !multipleProductInfoEntity.getImagePathFour()
                        .endsWith("null")) {
            urls.add(multipleProductInfoEntity.getImagePathFour());
        }
        int length = urls.size();
        // With no usable image, the carousel and the dots are left untouched.
        if (length == 0) {
            return;
        }
        // 首尾各加一页以实现循环轮播
        ScaleImageView iv = new ScaleImageView(this);
        // Example with three images A, B and C: the pages are C, A, B, C, A, five in all, with the
        // last image first and the first image last.
        ImageLoader.getInstance()
                .displayImage(urls.get(length - 1), iv, options);
        views.add(iv);
        for (int i = 0; i < length; i++) {
            ScaleImageView iv1 = new ScaleImageView(this);
            ImageLoader.getInstance().displayImage(urls.get(i), iv1, options);
            views.add(iv1);
        }
        ScaleImageView iv1 = new ScaleImageView(this);
        ImageLoader.getInstance().displayImage(urls.get(0), iv1, options);
        views.add(iv1);
        vp_pic.show(views);
        vp_pic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // The dot count is the real image count, not the page count with the two extra
                // pages; the raw page index is passed through unchanged.
                PointUtil.updatePoints(index, urls.size(),
                        SELECTED_POINT_IMAGE, UNSELECTED_POINT_IMAGE,
                        ll_point);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Old dots are cleared before a new set is built, since this runs on each successful
        // detail reply.
        ll_point.removeAllViews();
        PointUtil.initPoints(this, urls.size(), SELECTED_POINT_IMAGE,
                UNSELECTED_POINT_IMAGE, ll_point);
    }
}
