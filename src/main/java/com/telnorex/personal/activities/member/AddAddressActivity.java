/*
 * Collects a consignee name, mobile number, area and detailed address, and saves them to the
 * server as a new non-default address with map coordinates. While the detailed address is typed,
 * each change posts the keyword and the selected area code to a tips endpoint and lists the
 * matching streets. The area comes back from ProCityZoneSelectActivity in onActivityResult and
 * must be set before tips are requested. On save, coordinates come from a tapped tip whose name
 * matches the typed text exactly, or else from an asynchronous geocode. The saved address is
 * returned to the caller with result code 100.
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
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.AddressTipsListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.AddDeleteDefaultAddressEntity;
import com.telnorex.personal.beans.request.RequestAddressThroughKeyWord;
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
 * @Description：添加新地址界面
 */
public class AddAddressActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private LinearLayout ll_content;
    private EditText et_person;
    private EditText et_mobile;
    private EditText et_address;
    private TextView tv_area;
    private ListView lv_addresses;

    /**
     * Built fresh in addAddress and read again in onGeocodeSearched and onAddAddressSuccess, so it
     * must be set before either callback runs.
     */
    private AddDeleteDefaultAddressEntity requestAddressEntity;
    /**
     * Created once in initData and reused on every save attempt, so coordinates from an earlier
     * attempt stay until overwritten.
     */
    private AddressEntity newAddress;

    private DetailAddressesEntity detailAddressesEntity;
    private AddressTipsListAdapter keyWordsListAdapter;

    private String city;
    private String areaCode;
    private String areaName;

    /**
     * The whole tip list at the moment a tip was tapped; it is matched by name on save and is kept
     * even after later keystrokes replace the adapter.
     */
    private List<DetailAddressesEntity.Address> addressTipRecords;

    private LoadingDialog loadingDialog;// 加载提示框对话框

    private LinearLayout ll_anim;// 动画容器
    private ResizeLayout ll_all;// 最外层整个界面的布局（主要是调用OnResize方法）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData() {
        // Both objects must exist before setData's listeners or addAddress can use them.
        newAddress = new AddressEntity();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void setData() {
        // 开始编辑EditText的事件监听
        et_address.addTextChangedListener(new TextWatcher() {

            // Fires on every edit, including programmatic setText, so each change can start a new
            // POST; nothing is sent until an area has been chosen, since areaCode stays null until
            // then.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = et_address.getText().toString().trim();
                if (areaCode != null && !TextUtils.isEmpty(key)) {
                    RequestAddressThroughKeyWord requestAddr = new RequestAddressThroughKeyWord(key, areaCode);
                    requestAddressTips("streets/findStreetsBykeyWord.json", requestAddr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 给ListView的item点击事件
        lv_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped street name into the field and hides the list, then remembers
                // the list so addAddress can look up that name's coordinates.
                et_address.setText(keyWordsListAdapter.getList().get(position).getName());
                lv_addresses.setAdapter(null);
                addressTipRecords = keyWordsListAdapter.getList();
            }
        });

        // 当键盘弹出的时候或者收起的时候的一些操作
        ll_all.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {

                // Reacts only while the detailed-address field has focus; a height drop such as
                // 1800 to 1000 px is taken as the keyboard opening.
                if (et_address.hasFocus()) {
                    if (h < oldh) {// 键盘弹出的时候
                        // Lifts the content by the height of ll_anim so the field and its tip list
                        // stay visible, e.g. top edge from 0 to -240 for a 240 px container.
                        anim(0, -ll_anim.getHeight());
                    } else {// 键盘收起的时候
                        // 移除联想词
                        lv_addresses.setAdapter(null);
                        // 恢复原位
                        anim(-ll_anim.getHeight(), 0);
                    }
                }
            }
        });
    }

    /**
     * Animates the absolute Y position of ll_content over 500 ms, slowing toward the end.
     */
    @SuppressLint("NewApi")
    private void anim(float from, float to) {
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(ll_content, "Y",
                from, to);
        translationUp.setInterpolator(new DecelerateInterpolator());
        translationUp.setDuration(500).start();
    }

    /**
     * 向服务器请求联想词的相关地址
     */
    private void requestAddressTips(String interfaceName, Object params) {
        // The interface name is appended to a fixed base path, e.g.
        // "streets/findStreetsBykeyWord.json".
        String requestUrl = "http://cos.shop.example:9999/db-cos-mobile-api/" + interfaceName;
        RequestParams rp = new RequestParams();
        //若城市编码不为空，需要将其放到请求头中
        String cityCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
        // The stored city code is sent as an "areaCode" header only when present, separate from
        // the area code in the JSON body.
        if (!TextUtils.isEmpty(cityCode)) {
            rp.setHeader("areaCode", cityCode);
        }

        try {
            // The request object is serialized with fastjson and sent as a UTF-8 body.
            rp.setBodyEntity(new StringEntity(JSON
                    .toJSONString(params), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 创建xUtils发送请求的实体
        // 此时并没有真正的发送请求
        HttpUtils hu = new HttpUtils();

        // A 2000 ms timeout; a timeout or other failure goes to onFailure, which leaves the
        // current list unchanged.
        hu.configTimeout(2000);
        // 开始传递参数
        hu.send(HttpRequest.HttpMethod.POST, requestUrl, rp, new RequestCallBack<String>() {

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
                // Responses without the success code change nothing; an empty or missing keyword
                // list clears the tips, and a non-empty one replaces the adapter.
                if (result.equals(application.SUCCESS_CODE)) {
                    if (detailAddressesEntity.getKeyWordsList() != null && detailAddressesEntity.getKeyWordsList().size() != 0) {
                        keyWordsListAdapter = new AddressTipsListAdapter(AddAddressActivity.this, detailAddressesEntity.getKeyWordsList());
                        lv_addresses.setAdapter(keyWordsListAdapter);
                    } else {
                        lv_addresses.setAdapter(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request code 100 here must match the check in onActivityResult.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_area:
                startActivityForResult(new Intent(this, ProCityZoneSelectActivity.class), 100);
                break;
            case R.id.btn_save:
                addAddress();
            default:
                break;
        }
    }

    /**
     * Validates fields in order and stops at the first failure with a toast, focusing that field
     * and moving the cursor to its end.
     */
    private void addAddress() {
        String name = et_person.getText().toString();
        if (name.equals("")) {
            Toast.makeText(this, "联系人不能为空！", Toast.LENGTH_SHORT).show();
            et_person.requestFocus();
            et_person.setSelection(name.length());
            return;
        }

        String mobile = et_mobile.getText().toString();
        if (mobile.equals("")) {
            Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            et_mobile.requestFocus();
            et_mobile.setSelection(mobile.length());
            return;
        } else if (!FormatCheckUtils.checkMobileNumberValid(mobile)) {
            Toast.makeText(this, "请填写正确的手机号！", Toast.LENGTH_SHORT).show();
            et_mobile.requestFocus();
            et_mobile.setSelection(mobile.length());
            return;
        }

        String area = tv_area.getText().toString();
        // The area counts as unselected while the label still reads this placeholder literal.
        if (area.equals("所在区域")) {
            Toast.makeText(this, "请选择所在区域！", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = et_address.getText().toString();
        if (address.equals("")) {
            Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
            et_address.requestFocus();
            et_address.setSelection(address.length());
            return;
        }

        // 提交服务器
        requestAddressEntity = new AddDeleteDefaultAddressEntity();
        // A new request object on each save, so a previous attempt's address is not resent.
        requestAddressEntity.userCode = application.getUserCode();

        // New addresses are always saved as non-default (0).
        newAddress.setIsDefault(0);
        newAddress.setMobilePhone(mobile);
        newAddress.setArea(area);
        newAddress.setConsigneeAddress(address);
        newAddress.setConsigneeName(name);
        // 判断是否进行了选择搜索出来的联想地址
        if (addressTipRecords != null) {
            // An exact name match with a remembered tip supplies posX/posY directly and skips
            // geocoding; e.g. tapping "A Road 5" and then typing "A Road 5A" finds no match and
            // falls back to geocoding.
            boolean isExist = false;
            for (DetailAddressesEntity.Address addrs : addressTipRecords) {
                if (addrs.getName().equals(address)) {
                    newAddress.setPos_x(addrs.getPosX());
                    newAddress.setPos_y(addrs.getPosY());
                    requestAddressEntity.address = newAddress;
                    // Request code 0 routes the server response through onSuccess to
                    // onAddAddressSuccess.
                    request("address/addAddress.json", requestAddressEntity, 0, true);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // 进行地址解析
                getXY(address, areaCode);
            }
        } else {
            // 进行地址解析
            getXY(address, areaCode);
        }


    }

    /**
     * 解析地址，转换成经纬度
     */
    private void getXY(String address, String city) {
        loadingDialog.show();
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // GeocodeQuery(String locationName, String city)
        GeocodeQuery query = new GeocodeQuery(address, city);
        // The selected area code is passed as the city argument; the dialog stays up until
        // onGeocodeSearched dismisses it.
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Dispatches responses by the request code given to request; only 0, the add-address call, is
     * handled.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case 0:
                onAddAddressSuccess(result);
                break;

            default:
                break;
        }
    }

    private void onAddAddressSuccess(String result) {
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
        // Only the success code shows the toast and closes the screen; any other result leaves the
        // form open without a message.
        if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
            Toast.makeText(this, "地址添加成功！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // 将这个地址传出去
            intent.putExtra("NewAddressEntity", requestAddressEntity.address);
            // Result code 100 carries the saved AddressEntity under "NewAddressEntity".
            setResult(100, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; the selected label text goes to tv_area, and the area code later
        // drives tips and the geocode check.
        if (requestCode == 100 && resultCode == 100) {
            city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            areaCode = data.getStringExtra("areaCode");
            areaName = data.getStringExtra("areaName");
            tv_area.setText(address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        loadingDialog.dismiss();
        // A result code of 0 is treated as success; any other code shows a network error toast.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                // Only the first geocode match is used, and it is accepted only when its adcode
                // equals the chosen area code, so an address resolved in another district is
                // rejected.
                if (address.getAdcode().equals(areaCode)) {
                    // Latitude is stored as pos_x and longitude as pos_y, both as decimal strings,
                    // before the same add-address request is sent.
                    newAddress.setPos_x(address.getLatLonPoint().getLatitude() + "");
                    newAddress.setPos_y(address.getLatLonPoint().getLongitude() + "");
                    requestAddressEntity.address = newAddress;
                    request("address/addAddress.json", requestAddressEntity, 0, true);
                } else {
                    Toast.makeText(this, "请填写正确的详细地址。", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请填写正确的详细地址。", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse geocoding is never started here, so this callback does nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }
}
