/*
 * Lists the user's saved addresses, lets rows be added, edited, deleted or made default, and hands
 * a tapped address back to the caller when types is null. The list is fetched with request code 0.
 * The adapter reports row actions to MyHandler as what 0 (delete), 1 (set default) or 2 (edit),
 * with the row index in arg1. The handler stores that index in a field, and the reply handlers
 * read it later to patch the adapter's list in place. A default address sits at row 0, and the
 * adapter's last_selected_address is 0 then, -1 otherwise.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.AddressManageListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.AddDeleteDefaultAddressEntity;
import com.telnorex.personal.beans.request.RequestAddressList;
import com.telnorex.personal.beans.result.AddressListEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity {

    private Button btn_add_address_bottom;
    private RelativeLayout rl_all;

    private String userCode;

    private LinearLayout ll_addresses;
    private ListView lv_address;
    private ImageView iv_empty;
    private View v_popup_bg;

    private int addressIndex;            // 所点击的设置默认地址的按钮在listview中的位置
    private int deleteAddressIndex;        // 所点击的删除按钮在listview中的位置
    private int updateAddressIndex;            //所点击的编辑按钮在listview中的位置

    private AddressManageListAdapter addressManageListAdapter;
    /**
     * Last parsed list response; when it has rows, its address list is the one handed to the
     * adapter.
     */
    private AddressListEntity addressListEntity;

    private String types;            // types 为空时，点击某个地址会将其返回给调用界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 请求地址列表 */
        RequestAddressList requestAddressList = new RequestAddressList(userCode);
        // Request code 0 routes the reply to onRequestAddressListSuccess; userCode here is the
        // value initData reads from the application.
        request("address/queryAddressList.json", requestAddressList, 0, true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initData() {
        userCode = application.getUserCode();
        types = getIntent().getStringExtra("types");
    }

    @Override
    protected void setData() {
        rl_all.setBackgroundResource(R.drawable.huawen);
        // All three views start hidden, so nothing shows until the list reply picks either the
        // empty state or the list.
        iv_empty.setVisibility(View.GONE);
        btn_add_address_bottom.setVisibility(View.GONE);
        ll_addresses.setVisibility(View.GONE);

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a null types makes rows selectable: the chosen AddressEntity goes back as
                // the "address" extra with result code 101. Callers that pass types get no
                // item-click action.
                if (types == null) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressManageListAdapter.getList().get(position));
                    setResult(101, intent);
                    finish();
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
            case R.id.btn_add_address:
            case R.id.btn_add_address_bottom:
                // Request code 100 matches the first branch of onActivityResult, which also
                // expects result code 100 and a "NewAddressEntity" extra.
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        super.onSuccess(result, requestCode);
        switch (requestCode) {
            case 0:
                onRequestAddressListSuccess(result);
                break;
            case 1:
                // The row index comes from the field MyHandler stored when it sent the request,
                // not from the reply.
                onSetDefaultAddressSuccess(result, addressIndex);
                break;
            case 2:
                onDeleteAddressSuccess(result, deleteAddressIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 获取地址列表成功
     *
     * @param result 地址列表的json字符串
     */
    private void onRequestAddressListSuccess(String result) {
        addressListEntity = JSON.parseObject(result, AddressListEntity.class);

        // A result other than SUCCESS_CODE leaves every view as it was.
        if (addressListEntity.getResult().equals(application.SUCCESS_CODE)) {
            // A null or empty list shows the empty image and the bottom add button, and hides the
            // list.
            if (addressListEntity.getAddressList() == null
                    || addressListEntity.getAddressList().size() == 0) {
                iv_empty.setVisibility(View.VISIBLE);
                btn_add_address_bottom.setVisibility(View.VISIBLE);
                ll_addresses.setVisibility(View.GONE);
            } else {
                iv_empty.setVisibility(View.GONE);
                btn_add_address_bottom.setVisibility(View.GONE);
                ll_addresses.setVisibility(View.VISIBLE);

                // The adapter gets a MyHandler so its per-row buttons can report delete,
                // set-default and edit back to this activity.
                addressManageListAdapter = new AddressManageListAdapter(this,
                        addressListEntity.getAddressList(), ll_addresses, v_popup_bg, new MyHandler());
                lv_address.setAdapter(addressManageListAdapter);
            }
        }
    }

    /**
     * 设置默认地址成功
     *
     * @param result 是否成功的json字符串
     */
    private void onSetDefaultAddressSuccess(String result, int position) {
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);

        if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
            Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();

            // last_selected_address is the current default row, or -1 when no row is default.
            int last_selected_address = addressManageListAdapter.last_selected_address;

            AddressEntity addressEntitySeleted = addressManageListAdapter.getList().get(position);
            addressEntitySeleted.setIsDefault(1);

            if (last_selected_address != -1) {
                AddressEntity addressEntityLastSeleted = addressManageListAdapter.getList().get(last_selected_address);
                addressEntityLastSeleted.setIsDefault(0);
            }

            // Example: rows [A default, B, C] with last_selected_address 0 and C tapped at
            // position 2. C gets isDefault 1 and A gets 0, then C moves to the top, giving [C, A,
            // B], and the marker stays 0.
            addressManageListAdapter.getList().remove(position);
            addressManageListAdapter.getList().add(0, addressEntitySeleted);
            addressManageListAdapter.notifyDataSetChanged();
            addressManageListAdapter.last_selected_address = 0;
        }
    }

    /**
     * 删除地址成功
     *
     * @param result 是否成功的json字符串
     */
    private void onDeleteAddressSuccess(String result, int position) {
        IsSuccessEntity isSuccessEntity = JSON.parseObject(result, IsSuccessEntity.class);
        if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
            Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();

            // Deleting row 0 while a default exists removes the default itself, so the marker
            // drops to -1. Deleting any other row keeps the default at row 0, and the rows below
            // shift up.
            if (addressManageListAdapter.last_selected_address != -1 && position == 0) {
                addressManageListAdapter.last_selected_address = -1;
            }

            addressManageListAdapter.getList().remove(position);
            addressManageListAdapter.notifyDataSetChanged();
            // An emptied list goes back to the same empty state the first load uses.
            if (addressManageListAdapter.getList().size() == 0) {
                iv_empty.setVisibility(View.VISIBLE);
                btn_add_address_bottom.setVisibility(View.VISIBLE);
                ll_addresses.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the add screen (100) or the edit screen (101) means an address came
        // back in "NewAddressEntity"; any other pair is ignored.
        if (requestCode == 100 && resultCode == 100) {
            AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("NewAddressEntity");

            // With no adapter or no rows yet, a fresh one-row adapter is built and the empty state
            // is hidden.
            if (addressManageListAdapter == null || addressManageListAdapter.getList() == null
                    || addressManageListAdapter.getList().size() == 0) {
                iv_empty.setVisibility(View.GONE);
                btn_add_address_bottom.setVisibility(View.GONE);
                ll_addresses.setVisibility(View.VISIBLE);

                List<AddressEntity> addressList = new ArrayList<AddressEntity>();
                addressList.add(addressEntity);
                addressManageListAdapter = new AddressManageListAdapter(this,
                        addressList, ll_addresses, v_popup_bg, new MyHandler());
                lv_address.setAdapter(addressManageListAdapter);
            } else {
                // A new address goes right under the default at row 1, or to the top when there is
                // no default. Example: [A default, B] becomes [A, N, B].
                if (addressManageListAdapter.last_selected_address != -1) {
                    addressManageListAdapter.getList().add(1, addressEntity);
                } else {
                    addressManageListAdapter.getList().add(0, addressEntity);
                }
                addressManageListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101 && resultCode == 100) {
            AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("NewAddressEntity");
            // The edited row is removed and then reinserted. Example: [A default, B, C] with C
            // edited at index 2 becomes [A, B], then [A, C', B]. If A itself was edited, it
            // returns to row 0 with isDefault forced to 1.
            addressManageListAdapter.getList().remove(updateAddressIndex);
            if (addressManageListAdapter.last_selected_address != -1) {
                if (updateAddressIndex == 0) {
                    addressEntity.setIsDefault(1);
                    addressManageListAdapter.getList().add(0, addressEntity);
                } else {
                    addressManageListAdapter.getList().add(1, addressEntity);
                }
            } else {
                addressManageListAdapter.getList().add(0, addressEntity);
            }
            addressManageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Carries the adapter's row actions to this activity. Each case first saves arg1 in the field
     * that the matching reply or result handler reads later.
     */
    class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs first, so the message's callback or handleMessage is run
            // before the switch.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:

                    deleteAddressIndex = msg.arg1;
                    AddDeleteDefaultAddressEntity deleteAddress = new AddDeleteDefaultAddressEntity();
                    // The list's own entry is sent for deletion; it is removed locally only once
                    // request 2 succeeds.
                    deleteAddress.address = addressManageListAdapter.getList()
                            .get(msg.arg1);
                    deleteAddress.userCode = userCode;
                    request("address/delAddress.json", deleteAddress, 2, true);
                    break;
                case 1:

                    addressIndex = msg.arg1;
                    AddDeleteDefaultAddressEntity setDefaultAddress = new AddDeleteDefaultAddressEntity();
                    // The request holds a copy, so the list's own entry is marked default only
                    // once the server has agreed.
                    setDefaultAddress.address = JSON.parseObject(JSON.toJSONString(
                            addressManageListAdapter.getList().get(msg.arg1)), AddressEntity.class);
                    setDefaultAddress.address.setIsDefault(1);
                    setDefaultAddress.userCode = userCode;
                    request("address/defaultAddress.json", setDefaultAddress, 1, true);
                    break;

                case 2:

                    updateAddressIndex = msg.arg1;
                    Intent intent = new Intent(AddressManageActivity.this, EditAddressActivity.class);
                    // The edit screen receives the row under "AddressEntity"; its answer comes
                    // back through request code 101.
                    intent.putExtra("AddressEntity", addressManageListAdapter.getList().get(msg.arg1));
                    startActivityForResult(intent, 101);
                    break;
            }
        }
    }
}
