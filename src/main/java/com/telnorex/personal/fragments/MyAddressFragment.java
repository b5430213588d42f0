/*
 * Lists the user's delivery addresses and keeps the list in step with add, edit, delete and
 * set-default actions. processLogic requests the list under code 0, and the adapter built from the
 * reply gets a MyHandler whose messages store the tapped row index in a field and then send the
 * delete (code 2) or set-default (code 1) request, or open the edit screen with request 101.
 * onSuccess routes each reply by code to a handler that reads the stored index and reorders the
 * adapter's list, keeping the default address at index 0 whenever last_selected_address is not -1.
 * onActivityResult inserts added or edited addresses returned with result code 100.
 */
package com.telnorex.personal.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnorex.personal.activities.member.AddAddressActivity;
import com.telnorex.personal.activities.member.EditAddressActivity;
import com.telnorex.personal.adapters.AddressManageListAdapter;
import com.telnorex.personal.beans.AddressEntity;
import com.telnorex.personal.beans.request.AddDeleteDefaultAddressEntity;
import com.telnorex.personal.beans.request.RequestAddressList;
import com.telnorex.personal.beans.result.AddressListEntity;
import com.telnorex.personal.beans.result.IsSuccessEntity;
import com.example.android_wanzun.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddressFragment extends BaseFragment {

    /**
     * Row index of the pending set-default request; a second request before the reply overwrites
     * it.
     */
    private int addressIndex;
    private AddressListEntity addressListEntity;
    private AddressManageListAdapter addressManageListAdapter;
    private Button btn_add_address;
    private Button btn_add_address_bottom;
    /**
     * Row index of the pending delete request, read when the code 2 reply arrives.
     */
    private int deleteAddressIndex;
    private ImageView iv_empty;
    private LinearLayout ll_addresses;
    private ListView lv_address;
    private String types;
    /**
     * Row index being edited, read when the edit screen returns.
     */
    private int updateAddressIndex;
    /**
     * Captured once in initData and sent with every request.
     */
    private String userCode;
    private View v_popup_bg;

    @Override
    protected int getContentView() {
	return R.layout.fragment_my_address;
    }

    @Override
    protected void initData() {
	userCode = application.getUserCode();
    }

    @Override
    protected void setData() {
	// All three areas start hidden; the list reply decides which to show.
	iv_empty.setVisibility(View.GONE);
	btn_add_address_bottom.setVisibility(View.GONE);
	ll_addresses.setVisibility(View.GONE);
	btn_add_address.setOnClickListener(this);
	btn_add_address_bottom.setOnClickListener(this);
	lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		// With types null the screen acts as a picker: the tapped address is returned with result
		// 101 and the activity finishes.
		if (types == null) {
		    Intent intent = new Intent();
		    intent.putExtra("address",
			    addressManageListAdapter.getList().get(position));
		    getActivity().setResult(101, intent);
		    getActivity().finish();
		}
	    }
	});
    }

    @Override
    protected void processLogic() {
	RequestAddressList request = new RequestAddressList(userCode);
	request("address/queryAddressList.json", request, 0, true);
    }

    /**
     * 获得默认地址
     */
    public AddressEntity getDefaultAddress() {
	// Returns the first entry whose isDefault is 1, or null when the list has not loaded or none
	// is marked.
	if (addressManageListAdapter == null
		|| addressManageListAdapter.getList() == null) {
	    return null;
	}
	for (AddressEntity address : addressManageListAdapter.getList()) {
	    if (address.getIsDefault() == 1) {
		return address;
	    }
	}
	return null;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_add_address:
	case R.id.btn_add_address_bottom:
	    Intent intent = new Intent(getActivity(), AddAddressActivity.class);
	    // Request 100; onActivityResult accepts it only together with result code 100.
	    startActivityForResult(intent, 100);
	    break;
	}
    }

    @Override
    public void onSuccess(String result, int code) {
	super.onSuccess(result, code);
	switch (code) {
	case 0:
	    onRequestAddressListSuccess(result);
	    break;
	case 1:
	    onSetDefaultAddressSuccess(result, addressIndex);
	    break;
	case 2:
	    onDeleteAddressSuccess(result, deleteAddressIndex);
	    break;

	default:
	    break;
	}
    }

    private void onRequestAddressListSuccess(String result) {
	addressListEntity = JSON.parseObject(result, AddressListEntity.class);
	// A non-success result leaves every area hidden as setData left it.
	if (addressListEntity.getResult().equals(application.SUCCESS_CODE)) {
	    if (addressListEntity.getAddressList() == null
		    || addressListEntity.getAddressList().size() == 0) {
		iv_empty.setVisibility(View.VISIBLE);
		btn_add_address_bottom.setVisibility(View.VISIBLE);
		ll_addresses.setVisibility(View.GONE);
	    } else {
		iv_empty.setVisibility(View.GONE);
		btn_add_address_bottom.setVisibility(View.GONE);
		ll_addresses.setVisibility(View.VISIBLE);
		addressManageListAdapter = new AddressManageListAdapter(
			getActivity(), addressListEntity.getAddressList(),
			ll_addresses, v_popup_bg, new MyHandler());
		lv_address.setAdapter(addressManageListAdapter);
	    }
	}
    }

    private void onSetDefaultAddressSuccess(String result, int position) {
	IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
		IsSuccessEntity.class);
	if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
	    Toast.makeText(getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
	    // last_selected_address is the index of the current default, or -1 when there is none.
	    // With [A (default), B, C] and C chosen at position 2: C gets 1, A gets 0, C moves to the
	    // front giving [C, A, B], and the marker becomes 0.
	    int last_selected_address = addressManageListAdapter.last_selected_address;
	    AddressEntity addressEntitySeleted = addressManageListAdapter
		    .getList().get(position);
	    addressEntitySeleted.setIsDefault(1);
	    if (last_selected_address != -1) {
		AddressEntity addressEntityLastSeleted = addressManageListAdapter
			.getList().get(last_selected_address);
		addressEntityLastSeleted.setIsDefault(0);
	    }
	    addressManageListAdapter.getList().remove(position);
	    addressManageListAdapter.getList().add(0, addressEntitySeleted);
	    addressManageListAdapter.notifyDataSetChanged();
	    addressManageListAdapter.last_selected_address = 0;
	}
    }

    private void onDeleteAddressSuccess(String result, int position) {
	IsSuccessEntity isSuccessEntity = JSON.parseObject(result,
		IsSuccessEntity.class);
	if (isSuccessEntity.getResult().equals(application.SUCCESS_CODE)) {
	    Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_SHORT).show();
	    // Deleting index 0 while a default exists removes the default itself, so the marker
	    // returns to -1; other deletions leave the default at 0.
	    if (addressManageListAdapter.last_selected_address != -1
		    && position == 0) {
		addressManageListAdapter.last_selected_address = -1;
	    }
	    addressManageListAdapter.getList().remove(position);
	    addressManageListAdapter.notifyDataSetChanged();
	    // When the last address goes, the empty image and bottom add button come back.
	    if (addressManageListAdapter.getList().size() == 0) {
		iv_empty.setVisibility(View.VISIBLE);
		btn_add_address_bottom.setVisibility(View.VISIBLE);
		ll_addresses.setVisibility(View.GONE);
	    }
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == 100 && resultCode == 100) {
	    AddressEntity addressEntity = (AddressEntity) data
		    .getSerializableExtra("NewAddressEntity");
	    // The first address builds a new adapter around a one-element list, since none exists yet
	    // or its list is empty.
	    if (addressManageListAdapter == null
		    || addressManageListAdapter.getList() == null
		    || addressManageListAdapter.getList().size() == 0) {
		iv_empty.setVisibility(View.GONE);
		btn_add_address_bottom.setVisibility(View.GONE);
		ll_addresses.setVisibility(View.VISIBLE);
		List<AddressEntity> addressList = new ArrayList<AddressEntity>();
		addressList.add(addressEntity);
		addressManageListAdapter = new AddressManageListAdapter(
			getActivity(), addressList, ll_addresses, v_popup_bg,
			new MyHandler());
		lv_address.setAdapter(addressManageListAdapter);
	    } else {
		// A new address goes right behind the default when one exists, so [D, B] becomes [D, New,
		// B]; otherwise it goes first.
		if (addressManageListAdapter.last_selected_address != -1) {
		    addressManageListAdapter.getList().add(1, addressEntity);
		} else {
		    addressManageListAdapter.getList().add(0, addressEntity);
		}
		addressManageListAdapter.notifyDataSetChanged();
	    }
	} else if (requestCode == 101 && resultCode == 100) {
	    // An edited address replaces its old entry: if it was the default at index 0 it goes back
	    // to index 0 with isDefault forced to 1, otherwise it goes behind the default at index 1,
	    // or first when there is no default.
	    AddressEntity addressEntity = (AddressEntity) data
		    .getSerializableExtra("NewAddressEntity");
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
     * Receives row actions from the adapter, with the row index in arg1 and the action in what: 0
     * delete, 1 set default, 2 edit. The switch runs in dispatchMessage after the default
     * dispatch.
     */
    class MyHandler extends Handler {
	@Override
	public void dispatchMessage(Message msg) {
	    super.dispatchMessage(msg);
	    switch (msg.what) {
	    case 0:
		deleteAddressIndex = msg.arg1;
		AddDeleteDefaultAddressEntity deleteAddress = new AddDeleteDefaultAddressEntity();
		deleteAddress.address = addressManageListAdapter.getList().get(
			msg.arg1);
		deleteAddress.userCode = userCode;
		request("address/delAddress.json", deleteAddress,
			2, true);
		break;
	    case 1:
		addressIndex = msg.arg1;
		AddDeleteDefaultAddressEntity setDefaultAddress = new AddDeleteDefaultAddressEntity();
		// The request holds a copy, so the list's own entry is marked default only once the
		// server has agreed.
		setDefaultAddress.address = JSON.parseObject(JSON.toJSONString(addressManageListAdapter.getList()
			.get(msg.arg1)), AddressEntity.class);
		setDefaultAddress.address.setIsDefault(1);
		setDefaultAddress.userCode = userCode;
		request("address/defaultAddress.json", setDefaultAddress,
			1, true);
		break;
	    case 2:
		updateAddressIndex = msg.arg1;
		Intent intent = new Intent(getActivity(),
			EditAddressActivity.class);
		intent.putExtra("AddressEntity",
			addressManageListAdapter.getList().get(msg.arg1));
		startActivityForResult(intent, 101);
		break;
	    }
	};
    }
}
