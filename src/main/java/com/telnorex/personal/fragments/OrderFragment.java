/*
 * Shows the signed-in user's orders in one pull-to-refresh list split into four tabs, chosen by
 * the type field (0 ongoing, 1 unpaid, 2 cancelled, 3 finished). Each tab is fetched page by page
 * from the same order endpoint, with a status string of "0" to "3". Tab taps, refresh and
 * load-more all go through the per-tab fetch methods, which pass a request code equal to the tab
 * number; onSuccess routes each reply by that code to a parser that builds or extends that tab's
 * adapter. Row actions raised by the adapters arrive as messages on MyHandler and start further
 * requests (order details and resubmission for payment, deletion and reminders), answered through
 * onSuccess under codes 4 to 7. Fields carry state between these steps: payOrderCode holds the
 * order from the pay message to the resubmission, remindPosition holds the row to mark, and the
 * last parsed list entity per tab supplies the next page number.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.buy_process.ConfirmOrderActivity;
import com.telnorex.personal.activities.buy_process.PayActivity;
import com.telnorex.personal.activities.member.DetailsCancelledActivity;
import com.telnorex.personal.activities.member.DetailsDoneActivity;
import com.telnorex.personal.activities.member.DetailsNonPaymentActivity;
import com.telnorex.personal.activities.member.DetailsOnGoingActivity;
import com.telnorex.personal.adapters.OrderCancelListViewAdapter;
import com.telnorex.personal.adapters.OrderFinishListViewAdapter;
import com.telnorex.personal.adapters.OrderOngoingListAdapter;
import com.telnorex.personal.adapters.OrderUnpaidListViewAdapter;
import com.telnorex.personal.beans.request.DeleteOrder;
import com.telnorex.personal.beans.request.RequestOrderDetails;
import com.telnorex.personal.beans.request.RequestOrderList;
import com.telnorex.personal.beans.request.RequestRemindOrder;
import com.telnorex.personal.beans.request.SubmitOrder;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.beans.result.OrderDetailEntity;
import com.telnorex.personal.beans.result.OrderDetailsProductListEntity;
import com.telnorex.personal.beans.result.OrderListCancelEntity;
import com.telnorex.personal.beans.result.OrderListEntity;
import com.telnorex.personal.beans.result.OrderListFinishEntity;
import com.telnorex.personal.beans.result.OrderListUnpaidEntity;
import com.telnorex.personal.beans.result.PayTypeEntity;
import com.telnorex.personal.beans.result.Product;
import com.telnorex.personal.beans.result.RecommendEntity;
import com.telnorex.personal.utils.AppUtils;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the four tab headers through onClick and as the XListView
 * listener for refresh and load more; the row tap listener set in setData handles only the ongoing
 * tab.
 */
public class OrderFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Selected tab, 0 to 3. It starts at 0 to match processLogic, which loads the ongoing tab
     * first. It also decides which list replies onSuccess keeps and which adapter the handler and
     * callbacks read from.
     */
    private int type = 0;

    private LinearLayout ll_order_ongoing;

    private LinearLayout ll_order_unpaid;

    private LinearLayout ll_order_cancel;

    private LinearLayout ll_order_finish;

    private TextView tv_ongoing;

    private TextView tv_unpaid;

    private TextView tv_cancel;

    private TextView tv_finish;

    private ImageView iv_ongoing;

    private ImageView iv_unpaid;

    private ImageView iv_cancel;

    private ImageView iv_finish;

    /**
     * Shown in place of the list whenever a tab's reply carries no orders.
     */
    private ImageView iv_empty;

    private XListView xlv_orders;

    /**
     * Last parsed reply for the ongoing tab; onLoadMore reads its page number, so it stays null
     * until that tab has loaded once. The three fields below play the same part for the unpaid,
     * cancelled and finished tabs.
     */
    private OrderListEntity orderListEntity;

    private OrderListUnpaidEntity orderListUnpaidEntity;

    private OrderListCancelEntity orderListCancelEntity;

    private OrderListFinishEntity orderListFinishEntity;

    /**
     * Adapter for the ongoing tab, rebuilt on each page 0 reply and appended to on later pages.
     * The three below do the same for their tabs, and only the current tab's adapter is set on
     * xlv_orders.
     */
    private OrderOngoingListAdapter orderOngoingListAdapter;

    private OrderUnpaidListViewAdapter orderUnpaidListAdapter;

    private OrderCancelListViewAdapter orderCancelListAdapter;

    private OrderFinishListViewAdapter orderFinishListAdapter;

    /**
     * Details of the order being resubmitted for payment, kept from the code 4 reply.
     */
    private OrderDetailEntity orderDetailEntity;

    /**
     * Created along with the fragment; a Handler built with no Looper argument binds to the Looper
     * of the thread that constructs it. It is passed to every list adapter so row buttons can post
     * their actions back here.
     */
    private MyHandler handler = new MyHandler();

    /**
     * Order code from the last pay message. reSubmitOrder reads it, so it must be set before the
     * details reply for that order arrives.
     */
    private String payOrderCode;

    @Override
    protected int getContentView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {
        // Pull to refresh is on from the start, while loading more stays off until a list reply
        // shows that further pages exist.
        xlv_orders.setXListViewListener(this);
        // 不自动加载下一页
        xlv_orders.setPullLoadEnable(false);
        xlv_orders.setAutoLoadEnable(false);
        xlv_orders.setPullRefreshEnable(true);
        ll_order_ongoing.setOnClickListener(this);
        ll_order_unpaid.setOnClickListener(this);
        ll_order_cancel.setOnClickListener(this);
        ll_order_finish.setOnClickListener(this);
        // Only the ongoing tab opens details from a row tap; rows in the other tabs reach their
        // details screens through message 1 on MyHandler.
        xlv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                if(type == 0){
                    Intent intent = new Intent(getActivity(), DetailsOnGoingActivity.class);
                    // The adapter index is the list position minus one. For example, a tap at
                    // position 1 reads index 0, the first order, and the same index is used for
                    // every extra so they all describe one order.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("cuidan", orderOngoingListAdapter.getList().get(position - 1).isCuidan());
                    intent.putExtra("CODE", orderOngoingListAdapter.getList().get(position - 1).getOrderCode());
                    intent.putExtra("typeList", ((Serializable) orderOngoingListAdapter.getList().get(position - 1).getTypeList()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取进行中订单列表
     * 
     * @param pageNo
     * @param isShow
     */
    private void orderListOngoing(int pageNo, boolean isShow) {
        // Status "0" selects ongoing orders. The request code 0 equals the tab number, which
        // onSuccess compares with type to drop replies for a tab no longer shown; isShow is handed
        // on to request unchanged.
        RequestOrderList request = new RequestOrderList(application.getUserCode(), pageNo, "0");
        request("order/getMyOrder.json", request, 0, isShow);
    }

    /**
     * 获取等待付款订单列表
     * 
     * @param pageNo
     * @param isShow
     */
    private void orderListUnpaid(int pageNo, boolean isShow) {
        // Status "1" with request code 1, for the unpaid tab.
        RequestOrderList request = new RequestOrderList(application.getUserCode(), pageNo, "1");
        request("order/getMyOrder.json", request, 1, isShow);
    }

    /**
     * 获取取消订单列表
     * 
     * @param pageNo
     * @param isShow
     */
    private void orderListCacell(int pageNo, boolean isShow) {
        // Status "2" with request code 2, for the cancelled tab.
        RequestOrderList request = new RequestOrderList(application.getUserCode(), pageNo, "2");
        request("order/getMyOrder.json", request, 2, isShow);
    }

    /**
     * 获取完成订单列表
     * 
     * @param pageNo
     * @param isShow
     */
    private void orderListFinish(int pageNo, boolean isShow) {
        // Status "3" with request code 3, for the finished tab.
        RequestOrderList request = new RequestOrderList(application.getUserCode(), pageNo, "3");
        request("order/getMyOrder.json", request, 3, isShow);
    }

    @Override
    protected void processLogic() {
        // First load of the ongoing tab: page 0 with isShow true, matching the initial type of 0.
        orderListOngoing(0, true);
    }

    @Override
    public void onClick(View v) {
        // Each case sets type before fetching, so a late reply for the tab just left fails the
        // type check in onSuccess. It then resets all four headers, highlights the chosen one and
        // reloads its page 0; for example, tapping the cancelled header sets type 2 and requests
        // status "2".
        switch (v.getId()) {
            case R.id.ll_order_ongoing:
                type = 0;
                cleanSelectedStatus();
                tv_ongoing.setTextColor(getResources().getColor(R.color.dark_gray_text));
                iv_ongoing.setBackgroundColor(getResources().getColor(R.color.green));
                orderListOngoing(0, true);
                break;
            case R.id.ll_order_unpaid:
                type = 1;
                cleanSelectedStatus();
                tv_unpaid.setTextColor(getResources().getColor(R.color.dark_gray_text));
                iv_unpaid.setBackgroundColor(getResources().getColor(R.color.green));
                orderListUnpaid(0, true);
                break;
            case R.id.ll_order_cancel:
                type = 2;
                cleanSelectedStatus();
                tv_cancel.setTextColor(getResources().getColor(R.color.dark_gray_text));
                iv_cancel.setBackgroundColor(getResources().getColor(R.color.green));
                orderListCacell(0, true);
                break;
            case R.id.ll_order_finish:
                type = 3;
                cleanSelectedStatus();
                tv_finish.setTextColor(getResources().getColor(R.color.dark_gray_text));
                iv_finish.setBackgroundColor(getResources().getColor(R.color.green));
                orderListFinish(0, true);
                break;
        }
    }

    @Override
    protected void onSuccess(String result, int code) {
        super.onSuccess(result, code);
        // Codes 0 to 3 are list pages for each tab, 4 is order details, 5 is resubmit, 6 is delete
        // and 7 is remind. A code with no case is ignored, and so is a list page for a tab that is
        // no longer shown.
        if (code <= 3 && code != type) {
            return;
        }
        // Example: with type 1 shown, a late code 0 reply has already returned above, while code 1
        // and codes 4 to 7 reach this switch.
        switch (code) {
            case 0:
                onRequestOrderListSuccess(result);
                break;
            case 1:
                onRequestOrderListUpPainSuccess(result);
                break;
            case 2:
                onRequestOrderListCacelSuccess(result);
                break;
            case 3:
                onRequestOrderListFinishSuccess(result);
                break;
            case 4:
                onRequestOrderInfoSuccess(result);
                break;
            case 5:
                onResubmitOrderSuccess(result);
                break;
            case 6:
                onDeleteOrderSuccess(result);
                break;
            case 7:
                onRemindOrderSuccess(result);
                break;
        }
    }
    
    
    /**
     * Row index in the ongoing adapter, set by message 4 just before the remind request. A second
     * reminder sent before the first reply overwrites it, so that reply marks the later row.
     */
    private int remindPosition;
    /**
     * 催单接口回调
     * @param result
     */
    private void onRemindOrderSuccess(String result) {
        // Only a result equal to application.SUCCESS_CODE marks the row; any other result leaves
        // the list as it is. notifyDataSetChanged redraws the list so the row shows its new cuidan
        // state.
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
        String resultCode = isSuccessEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            orderOngoingListAdapter.getList().get(remindPosition).setCuidan(true);
            orderOngoingListAdapter.notifyDataSetChanged();
        }
    }
    

    /**
     * Row index from message 2, recorded when a delete request is sent.
     */
    int deleteOrderIndex;
    /**
     * 删除订单接口回调
     * @param result
     */
    private void onDeleteOrderSuccess(String result) {
        // On success, the current tab reloads from page 0 with isShow true instead of removing one
        // row, so both the rows and the paging state come from the new reply.
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
        String resultCode = isSuccessEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            if(type == 0){
                orderListOngoing(0, true);
            }else if(type == 1){
                orderListUnpaid(0, true);
            }else if(type == 2){
                orderListCacell(0, true);
            }else if(type == 3){
                orderListFinish(0, true);
            }
        }
    }

    /**
     * 重新提交订单回调
     * 
     * @param result
     */
    private void onResubmitOrderSuccess(String result) {
        // Final step of the pay flow started by message 0: the generateOrder reply is parsed as
        // PayTypeEntity and, on success, handed whole to PayActivity under the "pay" extra.
        PayTypeEntity payTypeEntity = JSON.parseObject(result, PayTypeEntity.class);
        String resultCode = payTypeEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtra("pay", payTypeEntity);
            startActivity(intent);
        }
    }

    /**
     * 订单详情接口回调
     * 
     * @param result
     */
    private void onRequestOrderInfoSuccess(String result) {
        // Second step of the pay flow: the details reply is kept in orderDetailEntity and, on
        // success, rebuilt into a new order submission.
        orderDetailEntity = JSON.parseObject(result, OrderDetailEntity.class);
        String resultCode = orderDetailEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            reSubmitOrder(orderDetailEntity);
        }
    }

    /**
     * 重新提交订单
     * 
     * @param orderDetailEntity
     */
    private void reSubmitOrder(OrderDetailEntity orderDetailEntity) {
        // Copies the type, coupons, share code, reservation, receiver position, address, contact,
        // price and remark from the details into a SubmitOrder. The order code comes from
        // payOrderCode rather than from the reply, and the request goes out under code 5.
        SubmitOrder submitOrder = new SubmitOrder();
        submitOrder.setOrderType(orderDetailEntity.getResultJson().getType());
        submitOrder.setOrderCode(payOrderCode);
        submitOrder.setCouponList(orderDetailEntity.getResultJson().getCouponList());
        submitOrder.setShareCode(orderDetailEntity.getResultJson().getShareCode());
        submitOrder.setUserCode(application.getUserCode());
        // 产品列表productList
        List<Product> products = new ArrayList<Product>();
        // The shop code is read from the first product, so the details must list at least one
        // product. Each product then becomes a Product carrying only its count and code.
        submitOrder.setShopCode(orderDetailEntity.getResultJson().getProductList().get(0).getShopCode());
        for (OrderDetailsProductListEntity productEntity : orderDetailEntity.getResultJson()
                .getProductList()) {
            Product product = new Product();
            product.setCount(productEntity.getNumber());
            product.setProductCode(productEntity.getProductCode());
            products.add(product);
        }

        List<Product> recoms = new ArrayList<Product>();
        // A null recommend list is sent as an empty list rather than null; each entry maps its
        // count and proCode onto a Product.
        if ((orderDetailEntity.getResultJson().getRecommendList() != null)) {
            for (RecommendEntity recom : orderDetailEntity.getResultJson().getRecommendList()) {
                Product product = new Product();
                product.setCount(recom.getCount());
                product.setProductCode(recom.getProCode());
                recoms.add(product);
            }
        }
        submitOrder.setRecommendList(recoms);
        submitOrder.setReserveTime(orderDetailEntity.getResultJson().getReserveTime());
        submitOrder.setReserveType(orderDetailEntity.getResultJson().getReserveType());
        submitOrder.setPos_x(orderDetailEntity.getResultJson().getReceiverPosX());

        submitOrder.setPos_y(orderDetailEntity.getResultJson().getReceiverPosY());
        submitOrder.setProductList(products);
        // The client name "android" and the app's version name from AppUtils.getVersionName are
        // sent with the order.
        submitOrder.setClient("android");
        submitOrder.setDetailAddress(orderDetailEntity.getResultJson().getAddress());
        submitOrder.setMobile(orderDetailEntity.getResultJson().getMobile());
        submitOrder.setOrderPrice(orderDetailEntity.getResultJson().getPayPrice());
        submitOrder.setRemark(orderDetailEntity.getResultJson().getRemark());
        submitOrder.setUserName(orderDetailEntity.getResultJson().getUsername());
        submitOrder.setVersion(AppUtils.getVersionName(getActivity()));
        request("order/generateOrder.json", submitOrder, 5, true);
    }

    /**
     * ongoing
     * 
     * @param result
     */
    private void onRequestOrderListSuccess(String result) {
        // The reply is stored in orderListEntity before its result is checked, so onLoadMore uses
        // this reply's page number even when the result is not a success.
        orderListEntity = JSON.parseObject(result, OrderListEntity.class);
        String resultCode = orderListEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            // An empty or missing result list hides the list, shows iv_empty and turns off loading
            // more. In this tab the old adapter stays set on the hidden list.
            if (orderListEntity.getResultList() == null
                    || orderListEntity.getResultList().size() == 0) {
                iv_empty.setVisibility(View.VISIBLE);
                xlv_orders.setVisibility(View.GONE);
                xlv_orders.setAutoLoadEnable(false);
                xlv_orders.setPullLoadEnable(false);
            } else {
                iv_empty.setVisibility(View.GONE);
                xlv_orders.setVisibility(View.VISIBLE);
                // Page 0 builds a fresh adapter and drops earlier rows; any other page appends to
                // the existing adapter, which a page 0 reply must already have created.
                if (orderListEntity.getPageNo() == 0) {
                    orderOngoingListAdapter = new OrderOngoingListAdapter(getActivity(),
                            orderListEntity.getResultList(), handler);
                    xlv_orders.setAdapter(orderOngoingListAdapter);
                } else {
                    orderOngoingListAdapter.addAll(orderListEntity.getResultList());
                }
                int pageNo = orderListEntity.getPageNo();
                int pageSize = orderListEntity.getPageSize();
                // Loading more stays on only while pageNo is below pageSize - 1. Example: pageNo 1
                // with pageSize 3 turns it on, and the next load asks for page 2; pageNo 2 with
                // pageSize 3 turns it off.
                if (pageNo >= pageSize - 1) {
                    // 不自动加载下一页
                    xlv_orders.setAutoLoadEnable(false);
                    // 不显示正在加载更多
                    xlv_orders.setPullLoadEnable(false);
                } else {
                    xlv_orders.setAutoLoadEnable(true);
                    xlv_orders.setPullLoadEnable(true);
                }
                // Ends any refresh or load-more animation, whichever started this request, then
                // stamps the refresh label as month-day hour:minute in the device's time zone.
                xlv_orders.stopRefresh();
                xlv_orders.stopLoadMore();
                // 更新刷新时间
                xlv_orders.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                        .format(new Date()));
            }
        }
    }

    /**
     * unpaid
     * 
     * @param result
     */
    private void onRequestOrderListUpPainSuccess(String result) {
        // Same parsing and paging steps as the ongoing tab, using orderUnpaidListAdapter. Here an
        // empty reply also detaches the adapter with setAdapter(null), so no old rows remain
        // behind iv_empty.
        orderListUnpaidEntity = JSON.parseObject(result, OrderListUnpaidEntity.class);
        String resultCode = orderListUnpaidEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            if (orderListUnpaidEntity.getResultList() == null
                    || orderListUnpaidEntity.getResultList().size() == 0) {
                xlv_orders.setAdapter(null);
                iv_empty.setVisibility(View.VISIBLE);
                xlv_orders.setVisibility(View.GONE);
                xlv_orders.setAutoLoadEnable(false);
                xlv_orders.setPullLoadEnable(false);
            } else {
                iv_empty.setVisibility(View.GONE);
                xlv_orders.setVisibility(View.VISIBLE);
                // Page 0 replaces the unpaid adapter; later pages append, so page 1's rows go
                // below those of page 0.
                if (orderListUnpaidEntity.getPageNo() == 0) {
                    orderUnpaidListAdapter = new OrderUnpaidListViewAdapter(getActivity(),
                            orderListUnpaidEntity.getResultList(), handler);
                    xlv_orders.setAdapter(orderUnpaidListAdapter);
                } else {
                    orderUnpaidListAdapter.addAll(orderListUnpaidEntity.getResultList());
                }
                int pageNo = orderListUnpaidEntity.getPageNo();
                int pageSize = orderListUnpaidEntity.getPageSize();
                // Example: pageNo 0 with pageSize 1 turns loading more off at once, since 0 is not
                // below 0.
                if (pageNo >= pageSize - 1) {
                    // 不自动加载下一页
                    xlv_orders.setAutoLoadEnable(false);
                    // 不显示正在加载更多
                    xlv_orders.setPullLoadEnable(false);
                } else {
                    xlv_orders.setAutoLoadEnable(true);
                    xlv_orders.setPullLoadEnable(true);
                }
                xlv_orders.stopRefresh();
                xlv_orders.stopLoadMore();
                // 更新刷新时间
                xlv_orders.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                        .format(new Date()));
            }
        }
    }

    /**
     * cacell
     * 
     * @param result
     */
    private void onRequestOrderListCacelSuccess(String result) {
        // Same steps for the cancelled tab with orderCancelListAdapter, including detaching the
        // adapter when the reply is empty.
        orderListCancelEntity = JSON.parseObject(result, OrderListCancelEntity.class);
        String resultCode = orderListCancelEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            if (orderListCancelEntity.getResultList() == null
                    || orderListCancelEntity.getResultList().size() == 0) {
                xlv_orders.setAdapter(null);
                iv_empty.setVisibility(View.VISIBLE);
                xlv_orders.setVisibility(View.GONE);
                xlv_orders.setAutoLoadEnable(false);
                xlv_orders.setPullLoadEnable(false);
            } else {
                iv_empty.setVisibility(View.GONE);
                xlv_orders.setVisibility(View.VISIBLE);
                if (orderListCancelEntity.getPageNo() == 0) {
                    orderCancelListAdapter = new OrderCancelListViewAdapter(getActivity(),
                            orderListCancelEntity.getResultList(), handler);
                    xlv_orders.setAdapter(orderCancelListAdapter);
                } else {
                    orderCancelListAdapter.addAll(orderListCancelEntity.getResultList());
                }
                int pageNo = orderListCancelEntity.getPageNo();
                int pageSize = orderListCancelEntity.getPageSize();
                // Example: pageNo 0 with pageSize 2 gives 0 below 1, so loading more is turned on
                // and the next load asks for page 1.
                if (pageNo >= pageSize - 1) {
                    // 不自动加载下一页
                    xlv_orders.setAutoLoadEnable(false);
                    // 不显示正在加载更多
                    xlv_orders.setPullLoadEnable(false);
                } else {
                    xlv_orders.setAutoLoadEnable(true);
                    xlv_orders.setPullLoadEnable(true);
                }
                xlv_orders.stopRefresh();
                xlv_orders.stopLoadMore();
                // 更新刷新时间
                xlv_orders.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                        .format(new Date()));
            }
        }
    }

    /**
     * finish
     * 
     * @param result
     */
    private void onRequestOrderListFinishSuccess(String result) {
        // Same steps for the finished tab with orderFinishListAdapter, including detaching the
        // adapter when the reply is empty.
        orderListFinishEntity = JSON.parseObject(result, OrderListFinishEntity.class);
        String resultCode = orderListFinishEntity.getResult();
        if (resultCode.equals(application.SUCCESS_CODE)) {
            if (orderListFinishEntity.getResultList() == null
                    || orderListFinishEntity.getResultList().size() == 0) {
                xlv_orders.setAdapter(null);
                iv_empty.setVisibility(View.VISIBLE);
                xlv_orders.setVisibility(View.GONE);
                xlv_orders.setAutoLoadEnable(false);
                xlv_orders.setPullLoadEnable(false);
            } else {
                iv_empty.setVisibility(View.GONE);
                xlv_orders.setVisibility(View.VISIBLE);
                if (orderListFinishEntity.getPageNo() == 0) {
                    orderFinishListAdapter = new OrderFinishListViewAdapter(getActivity(),
                            orderListFinishEntity.getResultList(), handler);
                    xlv_orders.setAdapter(orderFinishListAdapter);
                } else {
                    orderFinishListAdapter.addAll(orderListFinishEntity.getResultList());
                }
                int pageNo = orderListFinishEntity.getPageNo();
                int pageSize = orderListFinishEntity.getPageSize();
                // Example: pageNo 4 with pageSize 5 is the last allowed page, so loading more
                // turns off.
                if (pageNo >= pageSize - 1) {
                    // 不自动加载下一页
                    xlv_orders.setAutoLoadEnable(false);
                    // 不显示正在加载更多
                    xlv_orders.setPullLoadEnable(false);
                } else {
                    xlv_orders.setAutoLoadEnable(true);
                    xlv_orders.setPullLoadEnable(true);
                }
                xlv_orders.stopRefresh();
                xlv_orders.stopLoadMore();
                // 更新刷新时间
                xlv_orders.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                        .format(new Date()));
            }
        }
    }

    /**
     * 重置所有标签为未选中状态
     */
    private void cleanSelectedStatus() {
        // Gives all four headers the unselected look (gray text, white indicator), so the caller
        // only has to highlight the chosen header afterwards.
        tv_ongoing.setTextColor(getResources().getColor(R.color.gray_text));
        tv_unpaid.setTextColor(getResources().getColor(R.color.gray_text));
        tv_cancel.setTextColor(getResources().getColor(R.color.gray_text));
        tv_finish.setTextColor(getResources().getColor(R.color.gray_text));
        iv_ongoing.setBackgroundColor(getResources().getColor(R.color.white));
        iv_unpaid.setBackgroundColor(getResources().getColor(R.color.white));
        iv_cancel.setBackgroundColor(getResources().getColor(R.color.white));
        iv_finish.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onRefresh() {
        // Reloads page 0 of the current tab with isShow false, where tab taps pass true; the page
        // 0 reply then replaces that tab's adapter.
        switch (type) {
            case 0:
                orderListOngoing(0, false);
                break;
            case 1:
                orderListUnpaid(0, false);
                break;
            case 2:
                orderListCacell(0, false);
                break;
            case 3:
                orderListFinish(0, false);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the last reply parsed for this tab. If that tab has
        // never loaded, its entity is still null and no page is asked for.
        if (type == 0 && orderListEntity != null) {
            // Example: once page 1 of the ongoing tab has been parsed, the next request asks for
            // page 2.
            orderListOngoing(orderListEntity.getPageNo() + 1, false);
        } else if (type == 1 && orderListUnpaidEntity != null) {
            orderListUnpaid(orderListUnpaidEntity.getPageNo() + 1, false);
        } else if (type == 2 && orderListCancelEntity != null) {
            orderListCacell(orderListCancelEntity.getPageNo() + 1, false);
        } else if (type == 3 && orderListFinishEntity != null) {
            orderListFinish(orderListFinishEntity.getPageNo() + 1, false);
        }
    }

    /**
     * 处理订单列表项操作
     */
    public class MyHandler extends Handler {

        /**
         * Adapters post messages whose what value selects the action: 0 pay (order code in obj), 1
         * open details (row in arg1), 2 delete (row in arg1, order code in obj), 3 open
         * ConfirmOrderActivity (order code in obj), 4 remind (row in arg1, order code in obj). Any
         * other value is ignored. Because dispatchMessage is overridden, this switch runs after
         * super dispatches each message in the usual way.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    // First step of the pay flow: the code is kept in payOrderCode for
                    // reSubmitOrder, then pay asks for that order's details under code 4.
                    payOrderCode = (String)msg.obj;
                    pay(payOrderCode);
                    break;
                case 1:
                    // arg1 is used as the adapter index directly, with no minus one as in the row
                    // tap listener. The details screen depends on the current tab, and type 0
                    // opens nothing here.
                    int position = msg.arg1;
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), DetailsNonPaymentActivity.class);
                        intent.putExtra("CODE", orderUnpaidListAdapter
                                .getList().get(position).getOrderCode());
                        startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(getActivity(), DetailsCancelledActivity.class);
                        intent.putExtra("CODE", orderCancelListAdapter.getList()
                                .get(position).getOrderCode());
                        startActivity(intent);
                    } else if (type == 3) {
                        Intent intent = new Intent(getActivity(), DetailsDoneActivity.class);
                        intent.putExtra("CODE", orderFinishListAdapter.getList()
                                .get(position).getOrderCode());
                        // The finished tab also passes its typeList, cast to Serializable as in
                        // the ongoing row tap.
                        intent.putExtra("typeList",
                                (Serializable) orderFinishListAdapter
                                        .getList().get(position).getTypeList());
                        startActivity(intent);
                    }
                    break;
                case 2:
                    // The order code in obj goes into the DeleteOrder request; its reply under
                    // code 6 reloads the current tab.
                    deleteOrderIndex = msg.arg1;
                    DeleteOrder deleteOrder = new DeleteOrder((String) msg.obj);
                    request("order/deleteMyOrder.json", deleteOrder, 6, true);
                    break;
                case 3:
                    // Opens order confirmation for the order code in obj with productType 3; this
                    // fragment sends no request for it.
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    intent.putExtra("orderCode", (String) msg.obj);
                    intent.putExtra("productType", 3);
                    startActivity(intent);
                    break;
                case 4:
                    // The row is saved first so onRemindOrderSuccess knows which ongoing row to
                    // mark; the request carries the order code and the user code under code 7.
                    remindPosition = msg.arg1;
                    String orderCode = (String) msg.obj;
                    RequestRemindOrder requestRemindOrder = new RequestRemindOrder(orderCode, application.getUserCode());
                    request("order/reminderMyOrder.json", requestRemindOrder, 7, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取订单详情，用于重新提交订单
     * 
     * @param orderCode
     */
    private void pay(String orderCode) {
        // This only asks for the order's details under code 4. Payment follows once
        // onRequestOrderInfoSuccess resubmits the order and the code 5 reply opens PayActivity.
        RequestOrderDetails request = new RequestOrderDetails(orderCode);
        request("order/getMyOrderDetails.json", request, 4, true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the ongoing rows from the adapter's current data without a new request, for
        // example after coming back from a details screen. Other tabs are not redrawn here.
        if (type == 0 && orderOngoingListAdapter != null) {
            // 返回到订单界面，刷新进行中列表
            orderOngoingListAdapter.notifyDataSetChanged();
        }
    }
}
