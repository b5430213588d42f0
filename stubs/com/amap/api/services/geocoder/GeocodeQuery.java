// Stand-in for the map SDK's com.amap.api.services.geocoder.GeocodeQuery (city: the adcode of the city the address lies in).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String locationName, city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
