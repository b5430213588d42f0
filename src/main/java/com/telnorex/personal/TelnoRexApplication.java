/*
 * Sets up process-wide services and holds state shared by every activity. On start it creates a
 * Geocoder and a DbUtils database handle, configures the global ImageLoader, installs the crash
 * handler, and asks the platform LocationManager for one coarse fix. Activities reach this object
 * through getApplication() to get the server URLs, the logged-in member, an in-memory cart list,
 * the selected tab and a success index. The logged-in member is kept as the only MemberEntity row.
 * Location fixes from both the platform listener and the AMap callback are stored as strings under
 * KEY_LATITUDE and KEY_LONGITUDE.
 */
package com.telnorex.personal;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telnorex.personal.beans.result.Area;
import com.telnorex.personal.beans.result.MemberEntity;
import com.telnorex.personal.beans.result.MultiCategoryEntity;
import com.telnorex.personal.enums.TabbarEnum;
import com.telnorex.personal.utils.AppUtils;
import com.telnorex.personal.utils.CrashHandler;
import com.telnorex.personal.utils.SharedPreferencesUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TelnoRexApplication extends Application implements AMapLocationListener
{
	/**
	 * Shared-preference keys used across the app; coordinates are stored as decimal strings made
	 * by concatenating the double with "".
	 */
	public static String KEY_LATITUDE = "key_latitude";
	public static String KEY_LONGITUDE = "key_longitude";
	/**
	 * BaseActivity.request reads this key and sends the value as the areaCode header when it is
	 * not empty.
	 */
	public static String KEY_CITY_CODE = "key_city_code";
	private Geocoder geocoder;
	public final String SERVER_IP = "http://cos.shop-api.example:9999/";
	/**
	 * BaseActivity.request appends its relative path straight after this value's trailing slash.
	 */
	public final String SERVER_URL = SERVER_IP + "db-cos-mobile-api/";
	public final String ABOUT_US_URL = SERVER_IP + "cos-h5/aboutUs.html";
	public final String HOT_ISSUES_URL = SERVER_IP + "cos-h5/hotQues.html";
	public final String COUPONS_URL = SERVER_IP + "cos-h5/aboutDC.html";
	public final String PICKUP_ORDINANCE_URL = SERVER_IP + "cos-h5/pickUpCont.html";
	/**
	 * BaseActivity.onSuccess parses this and the response's "result" field as integers and
	 * compares them; any other code is handled as a failure.
	 */
	public final String SUCCESS_CODE = "111";
	public final String CUSTOMER_SERVICE_PHONE = "400-000-0000";
	private DbUtils mDbUtils;
	private AppManager appManager;
	public static String KEY_CITY_NAME = "key_city_name";;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The geocoder and database handle are created first because the location listener and the
		// member methods use them.
		geocoder = new Geocoder(this);
		mDbUtils = DbUtils.create(this);
		initImageLoader(); // 初始化ImageLoader
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext(), this);
		// This runs last so that the geocoder used by locationListener already exists when the
		// first fix arrives.
		getLatitudeAndLongitudeNetwork();
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader()
	{
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this); method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(512*1024)// 设置内存缓存大小，512KB
				.memoryCacheSizePercentage(8) // 内存缓存占APP内存的8%
				.diskCacheSize(20*1024*1024) // 设置磁盘缓存大小，20MB
				.diskCacheFileCount(30) // 设置Disk缓存图片数量
				.memoryCache(new WeakMemoryCache()) // 使用弱引用类型的缓存
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * One-shot listener: the first fix saves the coordinates, tries reverse geocoding and then
	 * unregisters itself, so later fixes are never delivered.
	 */
	private LocationListener locationListener = new LocationListener()
	{
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onLocationChanged(Location location)
		{
			SharedPreferencesUtils.put(TelnoRexApplication.this,
					KEY_LATITUDE, location.getLatitude() + "");
			SharedPreferencesUtils.put(TelnoRexApplication.this,
					KEY_LONGITUDE, location.getLongitude() + "");
			try
			{
				// Asks for at most one address. An IOException, such as when the geocoder service
				// can't be reached, is only logged; the coordinates were already saved above.
				List<Address> addList = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addList != null && addList.size() > 0)
				{
					Address add = addList.get(0);
					Area city = new Area();
					city.setAreaId(null);
					city.setArea(add.getSubLocality());
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// The null check covers a callback that arrives after the manager has already been
			// cleared.
			if (locationManager != null)
			{
				locationManager.removeUpdates(locationListener); // 停止监听
				locationManager = null;
			}
		}
	};
	private LocationManager locationManager;

	private List<MultiCategoryEntity> shopcartGoods;

	/**
	 * Created on first use and reused after that; BaseActivity adds every activity to it in
	 * onCreate and removes it in onDestroy.
	 */
	public AppManager getAppManager()
	{
		if (appManager == null)
		{
			appManager = new AppManager();
		}
		return appManager;
	}

	private TabbarEnum tabIndex = TabbarEnum.HOME;

	public TabbarEnum getTabIndex()
	{
		return tabIndex;
	}

	public void setTabIndex(TabbarEnum tabIndex)
	{
		this.tabIndex = tabIndex;
	}

	/**
	 * 获取登录信息
	 */
	public MemberEntity getMemberEntity()
	{
		MemberEntity memberEntity = null;
		try
		{
			// Returns the first stored row, or null when the table is empty or the query throws a
			// DbException, which is only logged.
			memberEntity = mDbUtils.findFirst(MemberEntity.class);
		} catch (DbException e)
		{
			e.printStackTrace();
		}
		return memberEntity;
	}

	/**
	 * 记录登录信息
	 */
	public void setMemberEntity(MemberEntity memberEntity)
	{
		// A null argument is ignored, so the stored login stays unchanged.
		if (memberEntity != null)
		{
			try
			{
				// Deleting before saving keeps at most one member row, so findFirst always returns
				// the latest login; if save fails after the delete, getMemberEntity returns null.
				mDbUtils.deleteAll(MemberEntity.class);
				mDbUtils.save(memberEntity);
			} catch (DbException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取登录用户的userCode
	 */
	public String getUserCode()
	{
		// Returns "" when nobody is logged in; the database is queried twice when a member exists.
		return getMemberEntity() != null ? getMemberEntity().getUserCode() : "";
	}

	public List<MultiCategoryEntity> getShopcartGoods()
	{
		// After setShopcartGoods(null), the next call creates a fresh empty list.
		if (shopcartGoods == null)
		{
			shopcartGoods = new ArrayList<MultiCategoryEntity>();
		}
		return shopcartGoods;
	}

	public void setShopcartGoods(List<MultiCategoryEntity> shopcartGoods)
	{
		this.shopcartGoods = shopcartGoods;
	}

	private int successIndex;

	public int getSuccessIndex()
	{
		return successIndex;
	}

	public void setSuccessIndex(int successIndex)
	{
		this.successIndex = successIndex;
	}

	/**
	 * 判断是否辞匣软件
	 */
	public boolean isInCiXi()
	{
		String pcName = AppUtils.getAppPackage(this);
		// Returns true only when the package name is exactly com.example.android_wanzun.
		if (!pcName.equals("com.telnorex.personal"))
		{
			if (pcName.equals("com.example.android_wanzun"))
			{
				return true;
			}
		}
		return false;

	}

	private void getLatitudeAndLongitudeNetwork()
	{
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 粗略精度
		criteria.setAltitudeRequired(false); // 不要求海拔信息
		criteria.setBearingRequired(false); // 不要求方位信息
		criteria.setCostAllowed(false); // 是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 对电量的要求
		criteria.setSpeedRequired(false); // 是否要求速度
		// Passing true limits the choice to enabled providers, and the result is null when none
		// matches the coarse, low-power, no-cost criteria.
		String currentProvider = locationManager.getBestProvider(criteria, true);
		// 没有可用的定位提供者时不请求定位
		if (currentProvider != null)
		{
			// A minimum time and distance of 0 ask for updates as often as possible; the listener
			// removes itself after the first one.
			locationManager.requestLocationUpdates(currentProvider, 0, 0,
					locationListener);
		}

	}

	/**
	 * Platform listener methods that come through AMapLocationListener; they are left empty
	 * because platform fixes go to locationListener instead.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation)
	{
		// The short-circuit means getAMapException is only called on a non-null location; only a
		// fix whose error code is 0 is stored.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0)
		{
			SharedPreferencesUtils.put(this, KEY_LATITUDE,
					amapLocation.getLatitude() + "");
			SharedPreferencesUtils.put(this, KEY_LONGITUDE,
					amapLocation.getLongitude() + "");
		}
	}
}
