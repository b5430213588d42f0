/*
 * Lets the user pick a service city from recent, hot and all-open lists, or by locating the
 * device, and stores the choice in shared preferences. onCreate sends two requests: hot areas
 * (code 0) and open areas (code 1). onSuccess fills the hot grid and the all-cities list from
 * them. A tap on any list reaches MyHandler as message 0, which saves the city, records it in the
 * local history table and finishes with result 100. The location path reverse-geocodes a one-off
 * network fix and finishes the same way, but only for a city that appears in the open-areas list.
 */
package com.telnorex.personal.activities.buy_process;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.telnorex.personal.TelnoRexApplication;
import com.telnorex.personal.activities.BaseActivity;
import com.telnorex.personal.adapters.CityGridAdapter;
import com.telnorex.personal.adapters.HistoryCityListAdapter;
import com.telnorex.personal.beans.result.Area;
import com.telnorex.personal.beans.result.CitiesEntity;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.example.android_wanzun.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * @category 选择城市
 */
public class CitySelectActivity extends BaseActivity implements AMapLocationListener {

	private GridView gv_recent_cities;
	private GridView gv_hot_cities;
	private ListView lv_city;
	private LinearLayout ll_history;
	private LinearLayout ll_hot;
	private LinearLayout ll_all;

	/**
	 * Adapter for the all-cities list; its rows follow allCitiesEntity's order, so a row position
	 * indexes that list directly.
	 */
	private HistoryCityListAdapter historyCityListAdapter;
	/**
	 * Reassigned for each grid that gets filled (recent, then hot); each grid keeps the adapter it
	 * was given.
	 */
	private CityGridAdapter cityGridAdapter;

	private DbUtils db;
	private CitiesEntity hotCitiesEntity;
	/**
	 * Open areas from request 1; null until that response is parsed. List taps and both location
	 * paths read it.
	 */
	private CitiesEntity allCitiesEntity;
	/**
	 * Recent cities read from the local database, most recent first once reversed.
	 */
	private CitiesEntity recentCitiesEntity;

	/**
	 * Created with the activity, so it handles messages on the thread that builds the activity;
	 * grid adapters post city picks to it.
	 */
	private MyHandler handler = new MyHandler();
	
	/**
	 * Set only while a platform location request is active; cleared after the first fix or on
	 * destroy.
	 */
	private LocationManager lm;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_city_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		request("address/hotAreas.json", new Object(), 0, true);
		request("address/openingAreas.json", new Object(), 1, true);

		// db must already have been created by initData at this point, since findAll is called on
		// it here.
		try {
			recentCitiesEntity= new CitiesEntity();
			// findAll returns the rows in the order it finds them; save appends and trims from the
			// front, so the last row is the newest.
			recentCitiesEntity.setAreas(db.findAll(Area.class));
		} catch (DbException e) {
			e.printStackTrace();
		}

		// A failed query leaves areas null, which hides the history section like an empty table.
		if (recentCitiesEntity.getAreas()==null||recentCitiesEntity.getAreas().size() == 0) {
			ll_history.setVisibility(View.GONE);
		} else {
			ll_history.setVisibility(View.VISIBLE);
			// Reversed so the newest pick shows first: stored [A, B, C] is shown as C, B, A.
			Collections.reverse(recentCitiesEntity.getAreas());
			cityGridAdapter = new CityGridAdapter(this, recentCitiesEntity.getAreas(), handler);
			gv_recent_cities.setAdapter(cityGridAdapter);
		}
	}
	
	@Override  
    public void onDestroy() {        
        super.onDestroy();  
        // Stops listening if the user leaves before a fix arrives; otherwise the listener would
        // keep calling back into a destroyed activity.
        if(lm != null){  
        	lm.removeUpdates(locationListener);  
        	lm = null; 
        }          
    }
	
	@Override
	protected void initData() {
		db = DbUtils.create(CitySelectActivity.this);
	}

	private void init() {
		LocationManagerProxy mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);// 网络定位
		mLocationManagerProxy.setGpsEnable(false);// 设置是否开启GPS
	}

	@Override
	protected void setData() {

		// All three sections start hidden and are shown only when their data arrives and is
		// non-empty.
		ll_history.setVisibility(View.GONE);
		ll_hot.setVisibility(View.GONE);
		ll_all.setVisibility(View.GONE);

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = allCitiesEntity.getAreas().get(position);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			String cityCode = (String) SharedPreferencesUtils.get(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_CODE,"");
			String cityName = (String) SharedPreferencesUtils.get(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_NAME,"");
			// The user cannot leave until a city code and name are both stored, so later screens
			// always have a city to use.
			if(TextUtils.isEmpty(cityCode)||TextUtils.isEmpty(cityName)){
				Toast.makeText(CitySelectActivity.this, "请先选择城市！", Toast.LENGTH_SHORT).show();
			}else{
				finish();
			}
			break;
		case R.id.ll_location:
			getLatitudeAndLongitudeNetwork();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		String cityCode = (String) SharedPreferencesUtils.get(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_CODE,"");
		String cityName = (String) SharedPreferencesUtils.get(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_NAME,"");
		if(TextUtils.isEmpty(cityCode)||TextUtils.isEmpty(cityName)){
			Toast.makeText(CitySelectActivity.this, "请先选择城市！", Toast.LENGTH_SHORT).show();
		}else{
			finish();
		}
	}

	@Override
	protected void onSuccess(String content, int requestCode) {
		super.onSuccess(content, requestCode);
		// The request code tells the two lists apart: 0 is the hot areas, 1 is the open areas.
		switch (requestCode) {
		case 0:
			hotCitiesEntity = JSON.parseObject(content, CitiesEntity.class);
			// A response whose result is not the success code leaves its section hidden; for code
			// 1 the parsed entity still replaces allCitiesEntity.
			if (hotCitiesEntity.getResult().equals(application.SUCCESS_CODE)) {// 获取热门城市列表成功
				if (hotCitiesEntity.getAreas()==null||hotCitiesEntity.getAreas().size() == 0) {
					ll_hot.setVisibility(View.GONE);
				} else {
					ll_hot.setVisibility(View.VISIBLE);
					cityGridAdapter = new CityGridAdapter(CitySelectActivity.this, hotCitiesEntity.getAreas(), handler);
					gv_hot_cities.setAdapter(cityGridAdapter);
				}
			}
			break;
		case 1:
			allCitiesEntity = JSON.parseObject(content, CitiesEntity.class);
			if (allCitiesEntity.getResult().equals(application.SUCCESS_CODE)) {// 获取所有城市列表成功
				if (allCitiesEntity.getAreas()==null||allCitiesEntity.getAreas().size() == 0) {
					ll_all.setVisibility(View.GONE);
				} else {
					ll_all.setVisibility(View.VISIBLE);
					historyCityListAdapter = new HistoryCityListAdapter(CitySelectActivity.this, allCitiesEntity.getAreas());
					lv_city.setAdapter(historyCityListAdapter);
				}
			}
			break;
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg, int requestCode) {
		super.onFailure(error, msg, requestCode);
	}

	public class MyHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				Area area = (Area) msg.obj;
				SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_CODE, area.getAreaId());
				SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_NAME, area.getArea());
				
				save(area);
				
				Intent intent=new Intent();
				intent.putExtra("city", area.getArea());
				setResult(100, intent);
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 轮询定位异步调用回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// AMap location result: the area ID is the administrative code and the name is the
		// district; the city counts as open only when that code equals an open area's ID.
		if (amapLocation != null &&amapLocation.getAMapException().getErrorCode() == 0) {
			Area area = new Area();
			area.setAreaId(amapLocation.getAdCode());
			area.setArea(amapLocation.getDistrict());

			boolean isOpen = false;
			// Matches against the opening-areas response (request code 1) once it has been parsed
			// into allCitiesEntity; before that, or after a failed one, nothing matches.
			if (allCitiesEntity != null && allCitiesEntity.getAreas() != null) {
				for (Area enableCity : allCitiesEntity.getAreas()) {
					if (enableCity.getAreaId().equals(area.getAreaId())) {
						isOpen = true;
						break;
					}
				}
			}

			if (isOpen) {
				SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_CODE, area.getAreaId());
				SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_NAME, area.getArea());
				Intent intent=new Intent();
				intent.putExtra("city", amapLocation.getDistrict());
				setResult(100, intent);
				finish();
			} else {
				Toast.makeText(CitySelectActivity.this, "当前城市未开通！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	/**
	 * Keeps the history table free of duplicates and at most three rows. An existing row with the
	 * same area ID is deleted first, so re-picking B from [A, B, C] gives [A, C, B]. After the new
	 * row is saved, a fourth row triggers deletion of the first one found: [A, B, C] plus D leaves
	 * [B, C, D].
	 */
	private void save(Area area){
		try {
			List<Area> areas=db.findAll(Area.class);
			// Compares by area ID, so two areas with the same ID but different names count as the
			// same city.
			if(areas!=null){
				for(int i=0;i<areas.size();i++){
					if(areas.get(i).getAreaId().equals(area.getAreaId())){
						db.delete(areas.get(i));
						break;
					}
				}
			}
			db.save(area);
			areas=db.findAll(Area.class);
			// 最近城市最多保留3条
			if(areas.size()>=4)
				db.delete(areas.get(0));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Platform listener for the one-shot fix: it geocodes the position to one address, uses its
	 * sub-locality as the city name with no ID, stores the coordinates as strings, then lets
	 * cityIsOpen decide.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			try {
				Geocoder gc = new Geocoder(CitySelectActivity.this);
				// Asks for one result only; an empty or null list skips the city check, and a
				// geocoder IOException is only logged.
				List<Address> retList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if(retList!=null&&retList.size()>0){
					Address address=retList.get(0);
					Area area=new Area();
					area.setAreaId(null);
					area.setArea(address.getSubLocality());
					SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_LATITUDE, location.getLatitude()+"");
					SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_LONGITUDE, location.getLongitude()+"");
					cityIsOpen(area);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Removed after the first callback whether or not geocoding worked, so each tap on the
			// location button yields at most one attempt.
			if (lm != null) {
				lm.removeUpdates(locationListener);
				lm = null;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};

	/**
	 * Starts a single network-style location request; the criteria ask for coarse accuracy at low
	 * power with no speed, bearing, altitude or carrier cost.
	 */
	private void getLatitudeAndLongitudeNetwork() {
		// 1.获取位置管理器
		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// 2.获取位置提供器，GPS或是NetWork
		
		Criteria mCriteria = new Criteria();  
        //设置是否要求速度  
        mCriteria.setSpeedRequired(false);  
            //设置是否允许运营商收费  
        mCriteria.setCostAllowed(false);  
            //设置是否需要方位信息  
        mCriteria.setBearingRequired(false);  
            //设置是否需要海拔信息  
        mCriteria.setAltitudeRequired(false);  
            //设置对电源的需求  
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);  
            //设置精度要求  
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		// With enabledOnly true, only a currently enabled provider that fits the coarse, low-power
		// criteria is returned; with none enabled there is nothing to listen to.
		String provider = lm.getBestProvider(mCriteria, Boolean.TRUE);

		// 3.监听位置变化
		if (provider != null) {
			// Zero minimum time and distance make the first available fix arrive as soon as
			// possible; the listener then unregisters itself.
			lm.requestLocationUpdates(provider, 0, 0, locationListener);
		}
	}
	
	/**
	 * Matches by name because the geocoded area has no ID; names count as equal if they are
	 * identical or either contains the other. An area without a name (no sub-locality) matches
	 * none, and so does any area before the open-areas list has arrived.
	 */
	private void cityIsOpen(Area area){
		// Example: a geocoded "Chaoyang" matches an open area named "Chaoyang District" because
		// the open name contains it; the first match in list order wins.
		boolean isOpen = false;
		if (area.getArea() != null && allCitiesEntity != null && allCitiesEntity.getAreas() != null) {
			for (Area open : allCitiesEntity.getAreas()) {
				if(open.getArea().equals(area.getArea())||open.getArea().contains(area.getArea())||area.getArea().contains(open.getArea())){
					area.setAreaId(open.getAreaId());
					isOpen=true;
					break;
				}
			}
		}
		
		if(isOpen){
			// The stored city code is the matched open area's ID (the geocoder gives none).
			SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_CODE, area.getAreaId());
			SharedPreferencesUtils.put(CitySelectActivity.this, TelnoRexApplication.KEY_CITY_NAME, area.getArea());
			Intent intent=new Intent();
			intent.putExtra("city", area.getArea());
			setResult(100, intent);
			finish();
		}else{
			Toast.makeText(CitySelectActivity.this, "当前城市未开通！", Toast.LENGTH_SHORT).show();
		}
	}
}
