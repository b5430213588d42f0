// Stand-in for the map SDK's com.amap.api.location.AMapLocation: a platform Location with its area and an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final ErrorInfo error;
	private final String city;
	private final String district;
	private final String adCode;

	AMapLocation(Location location, int errorCode, String city, String district, String adCode) {
		super(location);
		this.error = new ErrorInfo(errorCode);
		this.city = city;
		this.district = district;
		this.adCode = adCode;
	}

	public ErrorInfo getAMapException() {
		return error;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public static class ErrorInfo {
		private final int errorCode;

		ErrorInfo(int errorCode) {
			this.errorCode = errorCode;
		}

		/** 0 when the location is valid. */
		public int getErrorCode() {
			return errorCode;
		}
	}
}
