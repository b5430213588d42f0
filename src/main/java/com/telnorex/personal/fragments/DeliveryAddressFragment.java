/*
 * Lets the user pick a pickup point and returns it, with the receiver's name and mobile, to the
 * hosting activity. processLogic asks for the districts of the city code kept in shared
 * preferences. That reply (request code 0) selects the first district and asks for its pickup
 * points (request code 1), which fill the paged XListView. Choosing a district from the popup or
 * running a keyword search replaces the list. The isSearch, key and curCode fields record which
 * query refresh and load more must repeat. OK sends back the point flagged as default with result
 * code 101 and finishes the activity.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.buy_process.ModifyReceiverInfoActivity;
import com.telnorex.personal.activities.buy_process.ShowH5Activity;
import com.telnorex.personal.adapters.DeliveryAddressAdapter;
import com.telnorex.personal.adapters.DeliveryStreetListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.RequestDeliveryAddressList;
import com.telnorex.personal.beans.request.RequestDeliveryStreet;
import com.telnorex.personal.beans.result.AddressListEntity;
import com.telnorex.personal.beans.result.DeliveryStreetEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.x.XListView;
import com.example.android_wanzun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements XListView's listener so that lv_delivery's pull refresh and load more reach onRefresh
 * and onLoadMore.
 */
public class DeliveryAddressFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private LinearLayout ll_street;
	private LinearLayout ll_search;
	private TextView tv_street;
	private TextView tv_ordinance;
	private EditText et_search;
	private TextView tv_search;
	private ImageView iv_divider;
	private RelativeLayout rl_info;
	private TextView tv_name;
	private TextView tv_mobile;
	private Button btn_ok;
	private XListView lv_delivery;
	private RelativeLayout rl_search;
	private CheckBox cb_ordinance;

	/**
	 * Last parsed district reply; null until the request code 0 reply arrives, which the street
	 * click checks.
	 */
	private DeliveryStreetEntity deliveryStreetEntity;

	/**
	 * Street popup; showStreets builds a new one each time, and hideStreets dismisses only the
	 * latest.
	 */
	private PopupWindow pop;

	private DeliveryAddressAdapter deliveryAddressAdapter;

	/**
	 * Last pickup list reply; onLoadMore reads its page number to ask for the next page.
	 */
	private AddressListEntity addressListEntity;

	/**
	 * Code of the selected district, which refresh and load more reuse when not searching.
	 */
	private String curCode;

	/**
	 * Receiver name from the arguments, replaced when the edit screen returns.
	 */
	private String name;

	private String mobile;

	/**
	 * True while the list shows keyword results; tells onRefresh and onLoadMore whether to repeat
	 * the keyword query or the district query.
	 */
	private boolean isSearch = false;

	/**
	 * Trimmed keyword last submitted, reused on refresh and load more.
	 */
	private String key;

	@Override
	protected int getContentView() {
		return R.layout.fragment_delivery_address;
	}

	@Override
	protected void initData() {
		// Arguments must hold both keys, because setData calls equals on these values.
		name = getArguments().getString("name");
		mobile = getArguments().getString("mobile");
	}

	@Override
	protected void setData() {
		tv_ordinance.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_ordinance.setOnClickListener(this);
		ll_street.setOnClickListener(this);
		rl_info.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		lv_delivery.setXListViewListener(this);

		// An empty name or mobile shows a prompt in place of the receiver line.
		if (name.equals("") || mobile.equals("")) {
			tv_name.setText("请输入收货人和电话!");
			tv_mobile.setText("");
		} else {
			tv_name.setText("收货人:" + name);
			tv_mobile.setText("手机号:" + mobile);
		}

		// OK is enabled only while the terms box is checked, and its text is dimmed while
		// unchecked.
		cb_ordinance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				btn_ok.setEnabled(isChecked);
				if (!isChecked) {
					btn_ok.setTextColor(getResources().getColor(
							R.color.half_white));
				} else {
					btn_ok.setTextColor(getResources()
							.getColor(R.color.white));
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// City code stored in shared preferences, or an empty string when none is stored.
		String areaCode = (String) SharedPreferencesUtils.get(getActivity(),
				TelnoRexApplication.KEY_CITY_CODE, "");

		RequestDeliveryStreet requestDeliveryStreet = new RequestDeliveryStreet(
				areaCode);
		// Request code 0 routes the reply to the district branch of onSuccess.
		request("pickup/queryPickUpDistrict.json",
				requestDeliveryStreet, 0, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_street:
			// No districts are known before the district response has arrived.
			if (deliveryStreetEntity != null) {
				showStreets();
			}
			break;
		case R.id.ll_search:
			hideStreets();
			rl_search.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_ordinance:
			Intent intent = new Intent(getActivity(), ShowH5Activity.class);
			intent.putExtra("title", "服务条例");
			intent.putExtra("url", "http://h5host.example:9999/cos-h5/pickUpCont.html");
			startActivity(intent);
			break;
		case R.id.rl_info:
			Intent it = new Intent(getActivity(),
					ModifyReceiverInfoActivity.class);
			it.putExtra("name", name);
			it.putExtra("mobile", mobile);
			// onActivityResult matches request code 222 and also requires result code 222.
			startActivityForResult(it, 222);
			break;
		case R.id.tv_search:
			// Input made only of whitespace counts as empty, so a toast is shown and no request is
			// sent.
			key = et_search.getText().toString().trim();
			if (key.equals("")) {
				Toast.makeText(getActivity(), "请输入搜索关键字！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Set before the request so the reply hides the search panel and later refreshes reuse
			// key.
			isSearch = true;
			requestDeliveryList(0, true, null, key);
			break;
		case R.id.rl_search:
			rl_search.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
				Toast.makeText(getActivity(), "请输入收货人和手机号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			AddressEntity addressEntity = null;
			// No pickup points loaded yet: nothing can be selected
			if (deliveryAddressAdapter != null) {
				// The chosen entry is the first one whose isDefault equals 1.
				List<AddressEntity> list = deliveryAddressAdapter.getList();

				for (AddressEntity a : list) {
					if (a.getIsDefault() == 1) {
						addressEntity = a;
						break;
					}
				}
			}

			if (addressEntity == null) {
				Toast.makeText(getActivity(), "请先选择配送点！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The point's own contact name and phone are folded into the address text before those
			// fields are overwritten with the receiver entered here. For example, address A,
			// contact B and phone C give "A B C".
			addressEntity.setConsigneeAddress(addressEntity
					.getConsigneeAddress()
					+ " "
					+ addressEntity.getConsigneeName()
					+ " "
					+ addressEntity.getMobilePhone());
			addressEntity.setConsigneeName(name);
			addressEntity.setMobilePhone(mobile);
			Intent data = new Intent();
			data.putExtra("address", addressEntity);
			// Result code 101 carries the address extra back to the caller.
			getActivity().setResult(101, data);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	public void hideStreets() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	private void showStreets() {
		View contentView = View.inflate(getActivity(),
				R.layout.popup_account, null);

		pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		ListView lv = (ListView) contentView.findViewById(R.id.lv);
		// The popup is stored in the list's tag so the item listener can dismiss it through
		// parent.getTag().
		lv.setTag(pop);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes getDistrictList directly, because the adapter below is
				// built from that same list.
				tv_street.setText(deliveryStreetEntity.getDistrictList()
						.get(position).getName());

				curCode = deliveryStreetEntity.getDistrictList().get(position)
						.getCode();

				PopupWindow pop = (PopupWindow) parent.getTag();
				pop.dismiss();

				// Choosing a district leaves search mode, so refresh and load more follow curCode.
				isSearch = false;
				requestDeliveryList(0, true, curCode, null);
			}
		});
		DeliveryStreetListAdapter deliveryStreetListAdapter = new DeliveryStreetListAdapter(
				getActivity(), deliveryStreetEntity.getDistrictList());
		lv.setAdapter(deliveryStreetListAdapter);
		contentView.setBackgroundDrawable(new PaintDrawable());
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(iv_divider, 0, 0);
	}

	/**
	 * First loads pass isShow as true; pull refresh and load more pass false.
	 */
	private void requestDeliveryList(int pageNo, boolean isShow, String code,
			String keyword) {

		String areaCode = (String) SharedPreferencesUtils.get(getActivity(),
				TelnoRexApplication.KEY_CITY_CODE, "");

		RequestDeliveryAddressList requestDeliveryAddressList = new RequestDeliveryAddressList(
				code, pageNo, keyword, areaCode);

		// Request code 1 routes the reply to the pickup list branch of onSuccess. Exactly one of
		// code or keyword is non-null, so the query is either by district or by keyword.
		request("pickup/queryPickUpAddress.json",
				requestDeliveryAddressList, 1, isShow);
	}

	@Override
	public void onSuccess(String result, int code) {
		super.onSuccess(result, code);
		switch (code) {
		case 0:
			deliveryStreetEntity = JSON.parseObject(result,
					DeliveryStreetEntity.class);

			// Only a success result with at least one district triggers the pickup list load.
			// Otherwise the street label and list stay as they are.
			if (deliveryStreetEntity.getResult().equals(application.SUCCESS_CODE)
					&& deliveryStreetEntity.getDistrictList() != null
					&& deliveryStreetEntity.getDistrictList().size() > 0) {
				tv_street.setText(deliveryStreetEntity.getDistrictList().get(0)
						.getName());
				curCode = deliveryStreetEntity.getDistrictList().get(0)
						.getCode();
				isSearch = false;
				requestDeliveryList(0, true, curCode, null);
			}
			break;
		case 1:
			addressListEntity = JSON.parseObject(result,
					AddressListEntity.class);

			if (addressListEntity.getResult().equals(application.SUCCESS_CODE)) {
				// A successful search closes the search panel.
				if (isSearch) {
					rl_search.setVisibility(View.GONE);
				}

				// An empty page clears the list and drops the adapter, so OK then reports that no
				// point is chosen.
				if (addressListEntity.getAddressList() == null
						|| addressListEntity.getAddressList().size() == 0) {
					lv_delivery.setAdapter(null);
					lv_delivery.setVisibility(View.GONE);
					deliveryAddressAdapter = null;
					return;
				}

				lv_delivery.setVisibility(View.VISIBLE);

				// Page 0 replaces the adapter; later pages append to it.
				if (addressListEntity.getPageNo() == 0) {
					deliveryAddressAdapter = new DeliveryAddressAdapter(
							getActivity(), addressListEntity.getAddressList());
					lv_delivery.setAdapter(deliveryAddressAdapter);
				} else {
					deliveryAddressAdapter.addAll(addressListEntity
							.getAddressList());
				}

				// Paging stops when the page number reaches pageSize minus one. For example, with
				// pageSize 3, load more is disabled after page 2 arrives.
				if (addressListEntity.getPageNo() == addressListEntity
						.getPageSize() - 1) {
					lv_delivery.setAutoLoadEnable(false);
					lv_delivery.setPullLoadEnable(false);
				} else {
					lv_delivery.setAutoLoadEnable(true);
					lv_delivery.setPullLoadEnable(true);
				}

				// Ends any refresh or load-more animation and stamps the label with the current
				// month, day and time.
				lv_delivery.stopRefresh();
	            lv_delivery.stopLoadMore();  
	            lv_delivery.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
	                    Locale.CHINA).format(new Date()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (isSearch) {
			// Refresh reloads page 0 of the active query, passing isShow false.
			requestDeliveryList(0, false, null, key);
		} else {
			requestDeliveryList(0, false, curCode, null);
		}
	}

	@Override
	public void onLoadMore() {
		if (isSearch) {
			// The next page is one past the last page number received.
			requestDeliveryList(addressListEntity.getPageNo() + 1, false, null,
					key);
		} else {
			requestDeliveryList(addressListEntity.getPageNo() + 1, false,
					curCode, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 222 result from the edit screen updates the receiver; any other result keeps the
		// old values.
		if (requestCode == 222 && resultCode == 222) {
			name = data.getStringExtra("name");
			mobile = data.getStringExtra("mobile");
			tv_name.setText("收货人:" + name);
			tv_mobile.setText("手机号:" + mobile);
		}
	}
}
