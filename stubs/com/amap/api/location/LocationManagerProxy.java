// Stand-in for the map SDK's locating service (com.amap.api.location.LocationManagerProxy): reports the platform's last known location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaTable;

public class LocationManagerProxy {
	/** Error code reported when the platform knows no location. */
	static final int ERROR_NO_LOCATION = 12;

	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** Reports once, on the main looper: the newest last known location of any provider, in its nearest known area. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		// minTime and minDistance are ignored here and the listener is called once, whereas the
		// SDK keeps reporting at minTime intervals unless minTime is -1, which asks for a single
		// fix.
		Location last = null;
		for (String p : manager.getAllProviders()) {
			try {
				Location l = manager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (SecurityException e) {
				// no permission: this provider knows nothing
			}
		}
		final AMapLocation result;
		if (last == null) {
			result = new AMapLocation(new Location(provider), ERROR_NO_LOCATION, null, null, null);
		} else {
			String[] area = AreaTable.nearest(last.getLatitude(), last.getLongitude());
			result = new AMapLocation(last, 0, AreaTable.name(area[0].substring(0, 4) + "00"), area[1], area[0]);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLocationChanged(result);
			}
		});
	}

	/** Has no effect here: any provider's last location is reported. */
	public void setGpsEnable(boolean enable) {
	}
}
