/*
 * Feeds a wheel widget one item per period in the given list, using each period's time as the item
 * text. The parent class builds the item views from the layout and text view id passed to super.
 * The list is read live, so the item count and texts follow any change to it.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnorex.personal.beans.result.TakeoutPeriodEntity;
import com.telnorex.personal.widgets.wheel.AbstractWheelTextAdapter;
import com.example.android_wanzun.R;

import java.util.List;

public class PeriodWheelAdapter extends AbstractWheelTextAdapter {

	private List<TakeoutPeriodEntity.Date.Period> mPeriodList;

	public PeriodWheelAdapter(Context context, List<TakeoutPeriodEntity.Date.Period> list) {
		super(context, R.layout.wheelview_item_city, R.id.item_name);
		this.mPeriodList = list;
	}

	@Override
	public View getItem(int index, View cachedView,
			ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mPeriodList.get(index).getTime();
	}

	@Override
	public int getItemsCount() {
		return mPeriodList.size();
	}

}
