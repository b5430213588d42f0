/*
 * Shows a list of City entries, one item_delivery_street row each, with only the city's name set
 * into tv_username and no click handling attached here.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;

import com.telnorex.personal.beans.City;
import com.example.android_wanzun.R;

import java.util.List;

public class DeliveryStreetListAdapter extends BaseAdapter<City> {
	
	public DeliveryStreetListAdapter(Context context, List<City> list) {
		super(context, list);
	}

	@Override
	public int getContentView() {
		return R.layout.item_delivery_street;
	}

	@Override
	public void onInitView(View convertView, int position) {
		City city = getList().get(position);
		setText(R.id.tv_username, city.getName());
	}

}
