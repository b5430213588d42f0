/*
 * Binds delivery addresses to rows with name, address, phone and a checkbox that shows and edits
 * each address's default flag. Checking a box sets the flag to 1 on that address and to 0 on every
 * other address in the adapter's list. Unchecking sets only that address to 0, and either way the
 * whole list is redrawn so every box follows the flags.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnorex.personal.beans.AddressEntity;
import com.example.android_wanzun.R;

import java.util.List;

public class DeliveryAddressAdapter extends BaseAdapter<AddressEntity> {
	
	public DeliveryAddressAdapter(Context context, List<AddressEntity> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_delivery_address;
	}

	@Override
	public void onInitView(View convertView, int position) {
		AddressEntity address = getList().get(position);
		setText(R.id.tv_name, address.getConsigneeName());
		setText(R.id.tv_address, address.getConsigneeAddress());
		setText(R.id.tv_mobile, address.getMobilePhone());
		CheckBox cb_address = get(convertView, R.id.cb_address);
		// A recycled box still has the listener and tag of the row it showed before, which the
		// setChecked below would fire for that row's address.
		cb_address.setOnCheckedChangeListener(null);
		if (address.getIsDefault() == 1) {
			cb_address.setChecked(true);
		} else {
			cb_address.setChecked(false);
		}
		// The listener reads its row index from this tag when it fires.
		cb_address.setTag(position);
		cb_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int position = (Integer) buttonView.getTag();
				if (isChecked) {
					int length = getList().size();
					for (int i = 0; i < length; i++) {
						if (i == position) {
							getList().get(i).setIsDefault(1);
						} else {
							getList().get(i).setIsDefault(0);
						}
					}
				} else {
					getList().get(position).setIsDefault(0);
				}
				// Rebinds every row, so checking row 1 of three leaves flags 0, 1, 0 and unchecks
				// the other rows' boxes.
				notifyDataSetChanged();
			}
		});
	}

}
