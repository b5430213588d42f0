/*
 * Edits a saved delivery address passed in the intent. Creation fills the form and
 * reverse-geocodes the stored coordinates through the AMap geocoder to learn the area code. Typing
 * in the address field then asks the server for street suggestions in that area, and picking one
 * fills the field. Saving validates the form and takes coordinates from a suggestion whose name
 * matches exactly, or else from forward geocoding; the update is sent only once coordinates exist.
 * areaCode ties the steps together: it is set by reverse geocoding or by the area picker, and it
 * is read by the suggestion lookup and the geocode check.
 */
package com.telnorex.personal.activities.member;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.AddressTipsListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.RequestAddressThroughKeyWord;
import com.telnorex.personal.beans.request.RequestUpdateAddressEntity;
import com.telnorex.personal.beans.result.DetailAddressesEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.telnorex.personal.dialogs.LoadingDialog;
import com.telnorex.personal.utils.FormatCheckUtils;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.ResizeLayout;
import com.example.android_wanzun.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * Is its own geocoder listener, so the lookup at startup lands in onRegeocodeSearched and the
 * save-time lookup lands in onGeocodeSearched.
 */
public class EditAddressActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
	private EditText et_person, et_mobile, et_address;
	private TextView tv_area,tv_address_title;
	private LoadingDialog loadingDialog;
	/**
	 * addressEntity is the unchanged original, sent as addressOld; newAddress collects the edited
	 * values during save.
	 */
	private AddressEntity addressEntity, newAddress;
	/**
	 * Null until reverse geocoding or the area picker sets it; while it is null, no suggestions
	 * are requested.
	 */
	private String areaCode;
	private RequestUpdateAddressEntity requestUpdateAddressEntity;
	private DetailAddressesEntity detailAddressesEntity;
	private ListView lv_addresses;
	/**
	 * The suggestion list the user last picked from; save compares the typed address against these
	 * names.
	 */
	private List<DetailAddressesEntity.Address> addressTipRecords;
	private AddressTipsListAdapter keyWordsListAdapter;
	private ResizeLayout ll_all;
	private LinearLayout ll_content, ll_anim;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		tv_address_title.requestFocus();
		setText(et_person, addressEntity.getConsigneeName());
		setText(et_mobile, addressEntity.getMobilePhone());
		setText(tv_area, addressEntity.getArea());
		setText(et_address, addressEntity.getConsigneeAddress());
		// Dismissed in onRegeocodeSearched when the reverse lookup answers.
		loadingDialog.show();
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// pos_x is read as latitude and pos_y as longitude, the same order in which
		// onGeocodeSearched stores them; both must be numeric strings, or parseDouble throws.
		LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(addressEntity.getPos_x()),
				Double.parseDouble(addressEntity.getPos_y()));
		// Searches a radius of 1000 around the point, treating it as GPS coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.GPS);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_add_address;
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(this);
		newAddress = new AddressEntity();
		addressEntity = (AddressEntity) getIntent().getSerializableExtra("AddressEntity");
	}

	@Override
	protected void setData() {
		tv_address_title.setText("修改地址");
		et_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, so each keystroke can start its own request; a key that is
				// blank after trimming sends nothing.
				String key = et_address.getText().toString().trim();
				// 获取地址信息
				if (areaCode != null && !TextUtils.isEmpty(key)) {
					RequestAddressThroughKeyWord rw = new RequestAddressThroughKeyWord(key, areaCode);
					requestAddressTips("streets/findStreetsBykeyWord.json", rw);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		lv_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the list the adapter is showing; a later reply may have been refused.
				et_address.setText(keyWordsListAdapter.getList().get(position).getName());
				lv_addresses.setAdapter(null);
				// Kept so saveAddressInfo can reuse the coordinates of the picked suggestion.
				addressTipRecords = keyWordsListAdapter.getList();
			}
		});
		/**
		 * 处理软键盘打开时的ui
		 */
		ll_all.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

				// Only reacts while the address field has focus. A shrinking height is taken as
				// the keyboard opening and slides the content up by ll_anim's height; growth
				// slides it back and clears the suggestions.
				if (et_address.hasFocus()) {
					if (h < oldh) {// 键盘打开时
						anim(0, -ll_anim.getHeight());
					} else {
						lv_addresses.setAdapter(null);
						anim(-ll_anim.getHeight(), 0);
					}
				}
			}
		});
	}

	/**
	 * Slides the content vertically between the given positions.
	 */
	@SuppressLint("NewApi")
	private void anim(float fromYDelta, float toYDelta) {
		// Animates the absolute Y position; for example, anim(0, -h) moves ll_content's top from 0
		// to -h over 500 ms, slowing at the end.
		ObjectAnimator translationUp = ObjectAnimator.ofFloat(ll_content, "Y", fromYDelta, toYDelta);
		translationUp.setInterpolator(new DecelerateInterpolator());
		translationUp.setDuration(500L);
		translationUp.start();
	}

	private void requestAddressTips(String url, Object obj) {
		String addressUri = "http://api.example:9999/mobile-api/" + url;
		RequestParams params = new RequestParams();
		// The stored city code is sent as a header only when it is non-empty.
		String cityCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
		if (!TextUtils.isEmpty(cityCode)) {
			params.setHeader("areaCode", cityCode);
		}

		try {
			// The body is the request object as JSON; if encoding fails, the trace is printed and
			// the request goes out without a body.
			StringEntity entity = new StringEntity(JSON.toJSONString(obj), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		// Timeout of 2000 ms.
		http.configTimeout(2000);
		http.send(HttpRequest.HttpMethod.POST, addressUri, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				detailAddressesEntity = JSON.parseObject(responseInfo.result, DetailAddressesEntity.class);
				String result = detailAddressesEntity.getResult();
				// A non-success result leaves the current list as it is, while a successful but
				// empty reply clears it.
				if (result.equals(application.SUCCESS_CODE)) {
					if (detailAddressesEntity.getKeyWordsList() != null
							&& detailAddressesEntity.getKeyWordsList().size() != 0) {
						keyWordsListAdapter = new AddressTipsListAdapter(EditAddressActivity.this,
								detailAddressesEntity.getKeyWordsList());
						lv_addresses.setAdapter(keyWordsListAdapter);
					} else {
						lv_addresses.setAdapter(null);
					}
				}
			}

			// Failures are ignored and the list stays as it was.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_area:
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(new Intent(this, ProCityZoneSelectActivity.class), 100);
			break;
		case R.id.btn_save:
			saveAddressInfo();
			break;
		}
	}

	/**
	 * update address
	 */
	private void saveAddressInfo() {
		// Fields are checked in this order, and the first failure shows a toast and stops the
		// save; only an exactly empty string fails, so spaces pass.
		String name = et_person.getText().toString();
		if (name.equals("")) {
			Toast.makeText(this, "联系人不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		String mobilePhone = et_mobile.getText().toString();
		if (mobilePhone.equals("")) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (!FormatCheckUtils.checkMobileNumberValid(mobilePhone)) {
			Toast.makeText(this, "请填写正确的手机号！", Toast.LENGTH_SHORT).show();
			return;
		}
		String area = tv_area.getText().toString();
		if (area.equals("")) {
			Toast.makeText(this, "请选择所在区域！", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = et_address.getText().toString();
		if (address.equals("")) {
			Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		requestUpdateAddressEntity = new RequestUpdateAddressEntity();
		requestUpdateAddressEntity.userCode = application.getUserCode();
		// The default flag is carried over from the original address.
		newAddress.setIsDefault(addressEntity.getIsDefault());
		newAddress.setMobilePhone(mobilePhone);
		newAddress.setArea(area);
		newAddress.setConsigneeAddress(address);
		newAddress.setConsigneeName(name);
		requestUpdateAddressEntity.addressOld = addressEntity;
		// reuse the coordinates of a matching address tip, otherwise geocode the address
		if (addressTipRecords != null) {
			boolean isExist = false;
			for (DetailAddressesEntity.Address addrs : addressTipRecords) {
				// Requires an exact name match; if the user edited the text after picking, nothing
				// matches and geocoding is used instead.
				if (addrs.getName().equals(address)) {
					newAddress.setPos_x(addrs.getPosX());
					newAddress.setPos_y(addrs.getPosY());
					requestUpdateAddressEntity.addressNew = newAddress;
					request("address/updateAddress.json", requestUpdateAddressEntity, 0, true);
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				// areaCode is passed as the city of the geocode query.
				getXY(address, areaCode);
			}
		} else {
			getXY(address, areaCode);
		}
	}

	/**
	 * city receives areaCode. The loading dialog is dismissed in onGeocodeSearched.
	 */
	private void getXY(String address, String city) {
		// get coordinates
		loadingDialog.show();
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(address, city);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onSuccess(String result, int requestId) {
		switch (requestId) {
		case 0:
			onRequestUpdateAddressSuccess(result);
			break;
		}
	}

	/**
	 * deal with save result
	 * 
	 * @param result
	 */
	private void onRequestUpdateAddressSuccess(String result) {
		IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
		String resultCode = isSuccessEntity.getResult();
		if (resultCode.equals(application.SUCCESS_CODE)) {
			Toast.makeText(this, "地址更新成功！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("NewAddressEntity", requestUpdateAddressEntity.addressNew);
			// Result code 100 with the extra "NewAddressEntity" gives the edited address back to
			// the caller.
			setResult(100, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a picker reply with code 100 updates the area text and areaCode; any other result
		// leaves both unchanged.
		if (arg0 == 100) {
			if (arg1 == 100) {
				String address = arg2.getStringExtra("address");
				areaCode = arg2.getStringExtra("areaCode");
				tv_area.setText(address);
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Closes the dialog opened in getXY.
		loadingDialog.dismiss();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// only accept the geocode that in the current city
				if (address.getAdcode().equals(areaCode)) {
					newAddress.setPos_x(String.valueOf(address.getLatLonPoint().getLatitude()));
					newAddress.setPos_y(String.valueOf(address.getLatLonPoint().getLongitude()));
					requestUpdateAddressEntity.addressNew = newAddress;
					request("address/updateAddress.json", requestUpdateAddressEntity, 0, true);
				} else {
					Toast.makeText(this, "获取经纬度失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取经纬度失败！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		loadingDialog.dismiss();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Sets areaCode from the reverse geocode only when a formatted address came back;
				// this is what enables suggestions.
				areaCode = result.getRegeocodeAddress().getAdCode();
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}

		} else if (rCode == 27) {
			Toast.makeText(this, "网络错误!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "未知错误，请稍后重试!", Toast.LENGTH_SHORT).show();
		}
	}
}
