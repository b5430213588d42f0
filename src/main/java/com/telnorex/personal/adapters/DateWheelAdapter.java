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

    private List<TakeoutPeriodEntity.Date> mCityList;

    public DateWheelAdapter(Context mContext, List<TakeoutPeriodEntity.Date> dateList) {
        // Reuses the city wheel item layout and its item_name text view. Each entry shows
        // getDate() of the entry at that index.
        super(mContext, R.layout.wheelview_item_city, R.id.item_name);
        mCityList = dateList;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mCityList.get(index).getDate();
    }

    @Override
    public int getItemsCount() {
        return mCityList.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

}
