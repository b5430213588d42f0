package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnorex.personal.beans.result.TakeoutPeriodEntity;
import com.telnorex.personal.widgets.wheel.AbstractWheelTextAdapter;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * Wheel adapter that lists a date's periods by their time text.
 */
public class PeriodWheelAdapter extends AbstractWheelTextAdapter {

	private List<TakeoutPeriodEntity.Date.Period> mCityList;

	public PeriodWheelAdapter(Context context, List<TakeoutPeriodEntity.Date.Period> list) {
		super(context, R.layout.wheelview_item_city, R.id.item_name);
		this.mCityList = list;
	}

	@Override
	public View getItem(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View view = super.getItem(paramInt, paramView, paramViewGroup);
		return view;
	}

	@Override
	protected CharSequence getItemText(int paramInt) {
		// The index must lie in 0..getItemsCount()-1. The list must not be null, since size is
		// read directly.
		return mCityList.get(paramInt).getTime();
	}

	@Override
	public int getItemsCount() {
		return mCityList.size();
	}

}
