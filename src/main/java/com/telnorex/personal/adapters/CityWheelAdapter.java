/*
 * Feeds a wheel picker the names of a City list, each drawn in the item_name view of
 * wheelview_item_city. The list is stored by reference, not copied.
 */
package com.telnorex.personal.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnorex.personal.beans.City;
import com.telnorex.personal.widgets.wheel.AbstractWheelTextAdapter;
import com.example.android_wanzun.R;

import java.util.ArrayList;

/**
 * 城市Wheel Adapter
 */
public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<City> mCityList;

    public CityWheelAdapter(Context mContext, ArrayList<City> cityList) {
        super(mContext, R.layout.wheelview_item_city, R.id.item_name);
        mCityList = cityList;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index goes straight to List.get, so it must lie between 0 and the list size minus one.
        return mCityList.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return mCityList.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Delegates unchanged to the base class; the override adds nothing.
        return super.getItem(index, cachedView, parent);
    }

}
