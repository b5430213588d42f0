// Stand-in for the map SDK's com.amap.api.services.geocoder.GeocodeQuery (the city limit is not used).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}
}
