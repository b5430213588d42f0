/*
 * Feeds a wheel picker the date strings of a TakeoutPeriodEntity.Date list, reusing the city
 * wheel's item layout and item_name view for each entry. The item count is the list size, and the
 * list is stored by reference.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnorex.personal.beans.result.TakeoutPeriodEntity;
import com.telnorex.personal.widgets.wheel.AbstractWheelTextAdapter;
import com.example.android_wanzun.R;

import java.util.List;

/**
 * 日期Wheel Adapter
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {

    private List<TakeoutPeriodEntity.Date> mDateList;

    public DateWheelAdapter(Context mContext, List<TakeoutPeriodEntity.Date> dateList) {
        super(mContext, R.layout.wheelview_item_city, R.id.item_name);
        mDateList = dateList;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index goes straight to List.get, so it must be between 0 and the list size minus one.
        return mDateList.get(index).getDate();
    }

    @Override
    public int getItemsCount() {
        return mDateList.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Delegates unchanged to the base class; the override adds nothing.
        return super.getItem(index, cachedView, parent);
    }

}
