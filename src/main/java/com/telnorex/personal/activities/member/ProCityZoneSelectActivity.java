/*
 * Fills three linked wheels from the bss_provinces, bss_cities and bss_areas tables, and each
 * reload replaces both a list field and its adapter. onCreate loads a fixed default province and
 * city, then tries to move the wheels to the area code saved in shared preferences. Changing
 * listeners on the province and city wheels reload the wheels below them and reset those wheels to
 * the first entry. Every wheel listener records its index, and confirm reads those indexes back
 * into the current lists.
 */
package com.telnorex.personal.activities.member;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.CityWheelAdapter;
import com.telnorex.personal.beans.City;
import com.telnorex.personal.utils.SQLdm;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.telnorex.personal.widgets.wheel.OnWheelChangedListener;
import com.telnorex.personal.widgets.wheel.WheelView;
import com.example.android_wanzun.R;

import java.util.ArrayList;

/**
 * A three-wheel picker for province, city and zone, read from local SQLite tables. On confirm it
 * returns result code 100 with address, areaCode and areaName (for a city with zones) and, in some
 * cases, city.
 */
public class ProCityZoneSelectActivity extends BaseActivity {

	private WheelView wv_pro;
	private WheelView wv_zone;
	private WheelView wv_city;
	private ArrayList<City> cities;
	private ArrayList<City> zones;
	private ArrayList<City> pros;
	private CityWheelAdapter cityApadter;
	private CityWheelAdapter zoneApadter;
	private CityWheelAdapter proApadter;
	/**
	 * These are indexes into pros, cities and zones. They change only through the wheel listeners,
	 * so an untouched wheel reads entry 0.
	 */
	private int selectedProIndex = 0;
	private int selectedCityIndex = 0;
	private int selectedZoneIndex = 0;

	@Override
	protected int getContentView() {
		return R.layout.activity_pro_city_zone_wheel_select;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// The flags are set on the window before super.onCreate. NOT_TOUCH_MODAL passes touches
		// outside this window to the windows behind it, and WATCH_OUTSIDE_TOUCH still reports
		// those touches to this activity.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		super.onCreate(arg0);
		showPro();
		// switchToCurrentCity searches the lists, so they must already be filled; the default
		// province code and a city code are loaded first.
		showCity("110000");
		showZone("110100");
		switchToCurrentCity();
	}
 
	/**
	 * Walks up from the saved area code to its city, then to its province, through two lookups. It
	 * then moves each wheel to the first entry whose code matches; a wheel with no match keeps its
	 * position.
	 */
	private void switchToCurrentCity() {
		String areaCode = (String) SharedPreferencesUtils.get(this, TelnoRexApplication.KEY_CITY_CODE, "");
		SQLiteDatabase database = SQLdm.openDatabase(getApplicationContext());
		Cursor cursor = database.rawQuery(
				"select `cityid` from `bss_areas` where `areaid`=?",
				new String[] { areaCode });
		// With no area saved yet, or one the table lacks, the wheels stay where they start.
		if (!cursor.moveToNext()) {
			cursor.close();
			return;
		}
		String cityCode = cursor.getString(cursor.getColumnIndex("cityid"));
		cursor.close();
		cursor = database.rawQuery(
				"select `provinceid` from `bss_cities` where `cityid`=?",
				new String[] { cityCode });
		cursor.moveToNext();
		String proCode = cursor.getString(cursor.getColumnIndex("provinceid"));
		cursor.close();
		// 省
		int length = pros.size();
		for (int i = 0; i < length; i++) {
			City city = pros.get(i);
			if (city.getCode().equals(proCode)) {
				wv_pro.setCurrentItem(i, false);
				break;
			}
		}
		// 市
		length = cities.size();
		for (int i = 0; i < length; i++) {
			City city = cities.get(i);
			if (city.getCode().equals(cityCode)) {
				wv_city.setCurrentItem(i, false);
				break;
			}
		}
		// 区
		length = zones.size();
		for (int i = 0; i < length; i++) {
			City city = zones.get(i);
			if (city.getCode().equals(areaCode)) {
				wv_zone.setCurrentItem(i, false);
				break;
			}
		}
	}

	@Override
	protected void setData() {
		/**
		 * 通过变更监听更新市区数据列表
		 */
		wv_pro.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new province's cities replace the list, and zones reload for its first city
				// only when the province has any cities.
				showCity(pros.get(newValue).getCode());
				wv_city.setCurrentItem(0);
				if (cities != null && cities.size() > 0) {
					showZone(cities.get(0).getCode());
					wv_zone.setCurrentItem(0);
				}
				selectedProIndex = newValue;
			}
		});
		wv_city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showZone(cities.get(newValue).getCode());
				wv_zone.setCurrentItem(0);
				selectedCityIndex = newValue;
			}
		});

		wv_zone.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedZoneIndex = newValue;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			Intent data = new Intent();
			String address = pros.get(selectedProIndex).getName();
			// For provinces other than these four codes that have cities, the city name is added
			// and returned. For example, province P, city C and zone Z give "P C Z", while one of
			// the four codes with zone Z gives "P Z".
			if (!pros.get(selectedProIndex).getCode().equals("110000") &&
					!pros.get(selectedProIndex).getCode().equals("120000") &&
					!pros.get(selectedProIndex).getCode().equals("310000") &&
					!pros.get(selectedProIndex).getCode().equals("500000") &&
					cities.size() != 0) {
				address += " ";
				address += cities.get(selectedCityIndex).getName();
				data.putExtra("city",cities.get(selectedCityIndex).getName());
			}
			// A city without zones gives no areaCode or areaName.
			if (zones.size() != 0) {
				address += " ";
				address += zones.get(selectedZoneIndex).getName();
				data.putExtra("areaCode",zones.get(selectedZoneIndex).getCode());
				data.putExtra("areaName",zones.get(selectedZoneIndex).getName());
			}
			data.putExtra("address", address);
			// The caller receives result code 100; cancel finishes without setting a result.
			this.setResult(100, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 省份
	 */
	private void showPro() {
		pros = getProvinces();
		proApadter = new CityWheelAdapter(this, pros);
		wv_pro.setViewAdapter(proApadter);
	}

	/**
	 * 城市
	 * 
	 * @param proID
	 */
	private void showCity(String proID) {
		cities = getCities(proID);
		cityApadter = new CityWheelAdapter(this, cities);
		wv_city.setViewAdapter(cityApadter);
	}

	/**
	 * 地区
	 * 
	 * @param cityID
	 */
	private void showZone(String cityID) {
		zones = getZones(cityID);
		zoneApadter = new CityWheelAdapter(this, zones);
		wv_zone.setViewAdapter(zoneApadter);
	}

	/**
	 * 得到省份
	 * 
	 * @return 省份列表
	 */
	private ArrayList<City> getProvinces() {
		// Rows come back in query order with no sort. A wheel's index equals the list index, which
		// is how the selected indexes map back to a City.
		ArrayList<City> cities = new ArrayList<City>();
		SQLiteDatabase database = SQLdm.openDatabase(getApplicationContext());
		Cursor cursor = database.rawQuery("select * from bss_provinces", null);
		if (cursor.moveToFirst()) {
			do {
				City city = new City();
				city.setName(cursor.getString(cursor
						.getColumnIndex("province")));
				city.setCode(cursor.getString(cursor
						.getColumnIndex("provinceid")));
				cities.add(city);
			} while (cursor.moveToNext());
			cursor.close();
		} else 		
			cursor.close();
		return cities;
	}

	/**
	 * Copies rows into City objects the same way as getProvinces, limited to one province id; an
	 * unknown id gives an empty list.
	 */
	private ArrayList<City> getCities(String proID) {
		ArrayList<City> cities = new ArrayList<City>();
		SQLiteDatabase database = SQLdm.openDatabase(getApplicationContext());
		Cursor cursor = database.rawQuery(
				"select * from bss_cities where provinceid=?",
				new String[] { proID });
		if (cursor.moveToFirst()) {
			do {
				City city = new City();
				city.setName(cursor.getString(cursor.getColumnIndex("city")));
				city.setCode(cursor.getString(cursor.getColumnIndex("cityid")));
				cities.add(city);
			} while (cursor.moveToNext());
			cursor.close();
		} else 		
			cursor.close();
		return cities;
	}

	/**
	 * Returns the zones of one city. A city with no rows here is the case where confirm leaves out
	 * areaCode and areaName.
	 */
	private ArrayList<City> getZones(String cityID) {
		ArrayList<City> cities = new ArrayList<City>();
		SQLiteDatabase database = SQLdm.openDatabase(getApplicationContext());
		Cursor cursor = database.rawQuery(
				"select * from bss_areas where cityid=?",
				new String[] { cityID });
		if (cursor.moveToFirst()) {
			do {
				City city = new City();
				city.setName(cursor.getString(cursor.getColumnIndex("area")));
				city.setCode(cursor.getString(cursor.getColumnIndex("areaid")));
				cities.add(city);
			} while (cursor.moveToNext());
			cursor.close();
		} else 		
			cursor.close();
		return cities;
	}


}
