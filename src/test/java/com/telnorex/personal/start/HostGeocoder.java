/*
 * Answers the app's geocoder calls in tests from the area table, and fix feeds one point to every
 * location provider.
 */
package com.telnorex.personal.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.core.AreaTable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder, as the host supplies it: a point's nearest district of the area table as the sub-locality, if
 * within 0.3° of it; an address without one out of town (within 2°); none at sea.
 */
@Implements(Geocoder.class)
public class HostGeocoder
{
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
	{
		String[] near = AreaTable.nearest(latitude, longitude);
		// The longitude gap is scaled by cos(latitude) so both gaps are in comparable degrees. At
		// 30°N, a point 0.2° north and 0.2° east of a district is √(0.04 + 0.173²) ≈ 0.26 away, so
		// the district is named.
		double off = Math.hypot(Double.parseDouble(near[2]) - latitude, (Double.parseDouble(near[3]) - longitude) * Math.cos(Math.toRadians(latitude)));
		Address address = new Address(Locale.CHINA);
		address.setCountryName("中国");
		address.setSubLocality(off <= 0.3 ? near[1] : null);
		return off <= 2 ? Collections.singletonList(address) : Collections.<Address>emptyList();
	}

	/** The device gets a fix at this point, from each of its location providers. */
	static void fix(Context context, double latitude, double longitude)
	{
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders())
		{
			Location here = new Location(provider);
			here.setLatitude(latitude);
			here.setLongitude(longitude);
			shadowOf(lm).simulateLocation(here);
		}
		// Idles the main looper so the app has handled every fix before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
