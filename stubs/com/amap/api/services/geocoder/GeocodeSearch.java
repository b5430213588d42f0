// Stand-in for the map SDK's geocoding service (com.amap.api.services.geocoder.GeocodeSearch): answers from AreaTable.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaTable;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
	public static final String GPS = "gps";

	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	/**
	 * The context is ignored and queries are answered from AreaTable with no key or network,
	 * whereas the SDK's GeocodeSearch sends them to the AMap web service.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * An address naming a known district or city gets that area's point and adcode; any other, that of the query's city
	 * where it is a known district or city; else an empty list. Code 0.
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		String[] r = AreaTable.find(query.locationName);
		r = r != null ? r : AreaTable.row(query.city);
		final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		if (r != null && r.length == 4) {
			list.add(new GeocodeAddress(r[0], new LatLonPoint(Double.parseDouble(r[2]), Double.parseDouble(r[3]))));
		}
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onGeocodeSearched(new GeocodeResult(list), 0);
			}
		});
	}

	/** The nearest known district's address and adcode. Code 0. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		String code = AreaTable.nearest(query.point.getLatitude(), query.point.getLongitude())[0];
		final RegeocodeAddress address = new RegeocodeAddress(AreaTable.address(code), code);
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onRegeocodeSearched(new RegeocodeResult(address), 0);
			}
		});
	}
}
