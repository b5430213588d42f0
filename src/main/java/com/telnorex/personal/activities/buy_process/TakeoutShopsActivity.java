/*
 * Shows a paged list of takeout shops for the city and coordinates stored in shared preferences,
 * fetched from one of three endpoints: all shops, a keyword search, or one second-level category.
 * Every shop request uses request code 0 and is handled by onRequestAllShopsSuccess, while the
 * category request uses code 1 and builds the row of top-level categories whose taps open a
 * sub-category list. The kind field records which shop query ran last, so pull-to-refresh and
 * load-more repeat that query, and the page number of the last parsed response picks the next
 * page. Tapping a shop opens TakeoutGoodsActivity with that shop's name and code.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.TakeoutShopsListAdapter;
import com.telnorex.personal.adapters.TakeoutSubCategoriesListAdapter;
import com.telnorex.personal.beans.request.RequestAllTakeoutShopList;
import com.telnorex.personal.beans.request.RequestCategoryTakeoutShopList;
import com.telnorex.personal.beans.request.RequestSearchTakeoutShopList;
import com.telnorex.personal.beans.request.RequestTakeoutCategoryList;
import com.telnorex.personal.beans.result.Category;
import com.telnorex.personal.beans.result.TakeoutCategory;
import com.telnorex.personal.beans.result.TakeoutShopEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;
import com.lidroid.xutils.exception.HttpException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 外卖商店列表，根据选择的分类显示商店列表，
 * 如果分类为全部菜，则显示所有商店列表；如果分类中有二级分类，则可以选择二级分类显示该二级分类下的商店列表
 */
public class TakeoutShopsActivity extends BaseActivity implements XListView.IXListViewListener
{
    private EditText et_search; //搜索文本框
    private TextView tv_search; //搜索
    private ImageButton btn_clear; //清空搜索框文本
    private XListView xlv_shops; //商店列表
    private LinearLayout ll_all_category; //一级分类显示框
    private LinearLayout ll_category; //分类框
    private ListView lv_sub_category; //对应的二级分类列表
    private ImageView iv_category_mask; //蒙板

    /**
     * Together with latitude and longitude, read once in onCreate and reused by every request, so
     * a preference change made while this activity is open is not picked up.
     */
    private String cityCode; //城市编码
    private String latitude; //纬度
    private String longitude; //经度
    private String searchText; //搜索关键字
    private String firstCategory; //首页传递的一级分类
    private String secondCategory; //首页传递或选中的二级分类
    private int kind = 0; //记录刷新类型，全部0，搜索1，分类2

    /**
     * Replaced by every parsed shop response, including one whose result code is not success;
     * onLoadMore reads its page number to choose the next page.
     */
    private TakeoutShopEntity takeoutShopEntity; //商店列表
    private TakeoutShopsListAdapter takeoutShopsListAdapter; //商店列表适配器
    /**
     * Null until the category response arrives; showSubCategories and the sub-category click
     * handler both index into it.
     */
    private TakeoutCategory takeoutCategory; //分类列表
    private int cur_category = 0; //当前一级分类
    private int cur_subcategory = 0; //当前二级分类


    @Override
    protected int getContentView()
    {
        return R.layout.activity_takeout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each value falls back to an empty string when the preference is absent, and the requests
        // are still sent with it.
        cityCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
        latitude = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_LATITUDE, "");
        longitude = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_LONGITUDE, "");
        // This request runs alongside the first shop request below; onSuccess tells their
        // responses apart only by request code 1 versus 0.
        requestAllCategories(); //请求所有分类，请求第二级时用
        // secondCategory is set in initData, so this branch depends on initData having run
        // before this point. This path sets kind to 2, so refresh and load-more go through
        // requestCategoryShops with the same category.
        if (secondCategory != null) //如果二级分类不为空，则请求该二级分类下的餐厅
        {
            kind = 2;
            RequestCategoryTakeoutShopList requestCategoryTakeoutShopList = new RequestCategoryTakeoutShopList(cityCode,
                    latitude, longitude, 0, secondCategory, application.getUserCode());
            request("takeout/queryShopBySecCate.json", requestCategoryTakeoutShopList, 0, true);
        }
        else //请求所有商店列表
        {
            requestAllShops(0, true);
        }
    }

    /**
     * 搜索餐厅
     *
     * @param page        页号
     * @param isShow      是否显示
     */
    private void requestSearchShops(int page, boolean isShow)
    {
        // kind is set before sending, so a later refresh or load-more repeats the search with the
        // same searchText, even if the box has changed since.
        kind = 1;
        RequestSearchTakeoutShopList requestSearchTakeoutShopList = new RequestSearchTakeoutShopList(cityCode, latitude,
                longitude, page, searchText);
        request("takeout/searchShop.json", requestSearchTakeoutShopList, 0, isShow);
    }

    /**
     * 请求所有餐厅
     *
     * @param page        页号
     * @param isShow      是否显示
     */
    private void requestAllShops(int page, boolean isShow)
    {
        // Unlike the search request, this one and the category request also pass the user code.
        kind = 0;
        RequestAllTakeoutShopList requestAllTakeoutShopList = new RequestAllTakeoutShopList(cityCode, latitude,
                longitude, page, application.getUserCode());
        request("takeout/queryShopList.json", requestAllTakeoutShopList, 0, isShow);
    }

    /**
     * 请求分类列表，请求二级分类时做用
     */
    private void requestAllCategories()
    {
        // Only the city code is sent, so the category list does not depend on the coordinates.
        RequestTakeoutCategoryList requestTakeoutCategoryList = new RequestTakeoutCategoryList(cityCode);
        request("takeout/queryCateList.json", requestTakeoutCategoryList, 1, true);
    }

    /**
     * 请求二级分类下的餐厅
     *
     * @param page        页号
     * @param isShow      是否显示
     */
    private void requestCategoryShops(int page, boolean isShow)
    {
        kind = 2;
        // secondCategory is the one passed in, or the one a sub-category row last chose, so
        // opening another top category without choosing leaves it as it was.
        RequestCategoryTakeoutShopList requestCategoryTakeoutShopList = new RequestCategoryTakeoutShopList(cityCode,
                latitude, longitude, page, secondCategory, application.getUserCode());
        request("takeout/queryShopBySecCate.json", requestCategoryTakeoutShopList, 0, isShow);
    }

    @Override
    protected void initData()
    {
        firstCategory = getIntent().getStringExtra("category1");
        secondCategory = getIntent().getStringExtra("category2");
    }

    @Override
    protected void setData()
    {
        tv_search.setOnClickListener(this);
        xlv_shops.setXListViewListener(this);
        xlv_shops.setPullRefreshEnable(true);
        // Load-more stays off until a non-empty shop response that is not the last page turns it
        // on.
        xlv_shops.setPullLoadEnable(false);
        xlv_shops.setAutoLoadEnable(false);
        lv_sub_category.setOnItemClickListener(new AdapterView.OnItemClickListener() //处理二级分类点击
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes the sub-category list of cur_category, which showSubCategories
                // set when it opened this list, so the code is taken from the top category that
                // was tapped.
                cur_subcategory = position;
                secondCategory = takeoutCategory.getCateList().get(cur_category).getSubCateList().get(cur_subcategory).getSecCateCode();
                // The mask and list are hidden before the request, so the new shop list is visible
                // when it arrives.
                iv_category_mask.setVisibility(View.GONE);
                lv_sub_category.setVisibility(View.GONE);
                requestCategoryShops(0, true);
            }
        });
        xlv_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() //跳转到商店商品界面
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(TakeoutShopsActivity.this, TakeoutGoodsActivity.class);
                // The adapter index is position minus one, so list position 1 maps to the first
                // shop in the adapter.
                intent.putExtra("shopName", takeoutShopsListAdapter.getList().get(position - 1).getShopName());
                intent.putExtra("shopCode", takeoutShopsListAdapter.getList().get(position - 1).getShopCode());
                startActivity(intent);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() //处理清空文本框的显示隐藏
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The check reads the box's current text rather than s; an empty box hides the
                // clear button and any text shows it.
                if (et_search.getText().toString().equals(""))
                {
                    btn_clear.setVisibility(View.GONE);
                }
                else
                {
                    btn_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_clear:
                et_search.setText(""); //清空搜索框
                break;
            case R.id.tv_search: //点击搜索
                // The text is taken as it stands, so an empty box still sends a search with an
                // empty keyword and switches kind to 1.
                searchText = et_search.getText().toString();
                requestSearchShops(0, true);
                break;
            case R.id.iv_top: //置顶
                // Scrolls the shop list back to its first row.
                xlv_shops.setSelection(0);
                break;
            case R.id.iv_category_mask: //点击蒙板隐藏
                iv_category_mask.setVisibility(View.GONE);
                lv_sub_category.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(String result, int code)
    {
        super.onSuccess(result, code);
        // Code 0 covers all three shop queries and code 1 the category list; any other code is
        // ignored.
        switch (code)
        {
            case 0:
                onRequestAllShopsSuccess(result);
                break;
            case 1:
                onRequestAllCategoriesSuccess(result);
                break;
            default:
                break;
        }
    }

    /**
     * 请求商店列表成功回调
     *
     * @param result 请求结果
     */
    private void onRequestAllShopsSuccess(String result)
    {
        // The pull indicators stop and the time label updates before the result code is checked,
        // so they stop even when the server reports a failure.
        xlv_shops.stopRefresh();
        xlv_shops.stopLoadMore();
        xlv_shops.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        takeoutShopEntity = JSON.parseObject(result, TakeoutShopEntity.class);
        if (takeoutShopEntity.getResult().equals(application.SUCCESS_CODE)) //结果状态码成功
        {
            if (takeoutShopEntity.getShopList() != null && takeoutShopEntity.getShopList().size() != 0)
            {
                xlv_shops.setVisibility(View.VISIBLE);
                // A page 0 response replaces the adapter, dropping rows from an earlier query,
                // while a later page is appended to the existing adapter.
                if (takeoutShopEntity.getPageNo() == 0) //第一次加载数据
                {
                    takeoutShopsListAdapter = new TakeoutShopsListAdapter(this, takeoutShopEntity.getShopList());
                    xlv_shops.setAdapter(takeoutShopsListAdapter);
                }
                else //不是第一次加载数据
                {
                    takeoutShopsListAdapter.addAll(takeoutShopEntity.getShopList());
                }
                // pageNo is compared with pageSize minus one; for example, with pageSize 3, pages
                // 0 and 1 enable load-more and page 2 turns it off.
                if (takeoutShopEntity.getPageNo() == takeoutShopEntity.getPageSize() - 1) //如果是最后一页，则关闭加载更多
                {
                    xlv_shops.setPullLoadEnable(false);
                    xlv_shops.setAutoLoadEnable(false);
                }
                else
                {
                    xlv_shops.setPullLoadEnable(true);
                    xlv_shops.setAutoLoadEnable(true);
                }
            }
            else
            {
                // An empty or missing shop list turns off loading, clears the adapter and hides
                // the list, so the next response that has shops starts a fresh adapter if its
                // pageNo is 0.
                xlv_shops.setPullLoadEnable(false);
                xlv_shops.setAutoLoadEnable(false);
                takeoutShopsListAdapter = null;
                xlv_shops.setAdapter(takeoutShopsListAdapter);
                xlv_shops.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 所有分类列表回调
     *
     * @param result 请求结果
     */
    private void onRequestAllCategoriesSuccess(String result)
    {
        // Parsed into the field that showSubCategories and the sub-category click handler read
        // later.
        takeoutCategory = JSON.parseObject(result, TakeoutCategory.class);
        if (takeoutCategory.getResult().equals(application.SUCCESS_CODE)) //结果状态码成功
        {
            if (takeoutCategory.getCateList() != null && takeoutCategory.getCateList().size() != 0)
            {
                ll_category.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_category.setVisibility(View.GONE);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            // A null category list counts as zero entries, so no category views are added and the
            // loop is skipped.
            int length = takeoutCategory.getCateList() == null ? 0 : takeoutCategory.getCateList().size();
            for (int i = 0; i < length; i++) //添加一级分类显示
            {
                // Copied into a final local so each click listener keeps its own index rather than
                // the loop variable.
                final int position = i;
                final Category category = takeoutCategory.getCateList().get(i);
                View view = inflater.inflate(R.layout.item_takeout_category, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_category);
                if (category.getCateName() != null) //设置分类名称
                {
                    tv.setText(category.getCateName());
                }
                view.setOnClickListener(new View.OnClickListener() //设置一级分类点击事件
                {
                    @Override
                    public void onClick(View v)
                    {
                        showSubCategories(position);
                    }
                });
                // Views are appended to ll_all_category without clearing it first, so each
                // category response adds another full set.
                ll_all_category.addView(view);
                // A divider goes only between entries; for three categories the row becomes item,
                // divider, item, divider, item.
                if (i != length - 1) //前面添加完成后，添加分割线
                {
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(R.drawable.fegexian);
                    ll_all_category.addView(iv);
                }
            }
        }
    }

    /**
     * 显示二级列表，如果存在二级分类
     */
    public void showSubCategories(int postion)
    {
        // Stored so the sub-category click handler knows which top category its row position
        // belongs to.
        cur_category = postion;
        iv_category_mask.setVisibility(View.VISIBLE);
        lv_sub_category.setVisibility(View.VISIBLE);
        lv_sub_category.setDivider(getResources().getDrawable(R.drawable.payway_line));
        // A new adapter is built on each tap from the tapped category's sub-category list,
        // replacing the rows of any earlier tap.
        TakeoutSubCategoriesListAdapter takeoutSubCategoriesListAdapter = new TakeoutSubCategoriesListAdapter(this,
                takeoutCategory.getCateList().get(postion).getSubCateList());
        lv_sub_category.setAdapter(takeoutSubCategoriesListAdapter);
    }

    @Override
    protected void onFailure(HttpException exception, String msg, int code)
    {
        super.onFailure(exception, msg, code);
        // Only shop-list failures stop the pull indicators; a failed category request leaves the
        // category row as it was.
        switch (code)
        {
            case 0:
                xlv_shops.stopRefresh();
                xlv_shops.stopLoadMore();
                xlv_shops.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        switch (kind)
        {
            // A refresh restarts at page 0 without the progress display, and the page 0 response
            // then replaces the adapter.
            case 0:
                // A refresh always restarts at page 0 and passes false for isShow.
                requestAllShops(0, false);
                break;
            case 1:
                requestSearchShops(0, false);
                break;
            case 2:
                requestCategoryShops(0, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore()
    {
        switch (kind)
        {
            case 0:
                // The next page is the last response's pageNo plus one; after page 2 has loaded,
                // page 3 is requested from the same query.
                requestAllShops(takeoutShopEntity.getPageNo() + 1, false);
                break;
            case 1:
                requestSearchShops(takeoutShopEntity.getPageNo() + 1, false);
                break;
            case 2:
                requestCategoryShops(takeoutShopEntity.getPageNo() + 1, false);
                break;
            default:
                break;
        }
    }

}
