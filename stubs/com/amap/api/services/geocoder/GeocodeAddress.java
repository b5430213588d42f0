// Stand-in for the map SDK's com.amap.api.services.geocoder.GeocodeAddress.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final String adcode;
	private final LatLonPoint latLonPoint;

	GeocodeAddress(String adcode, LatLonPoint latLonPoint) {
		this.adcode = adcode;
		this.latLonPoint = latLonPoint;
	}

	public String getAdcode() {
		return adcode;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
