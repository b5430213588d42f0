// Stand-in for the map SDK's com.amap.api.services.geocoder.RegeocodeAddress.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String adCode;

	RegeocodeAddress(String formatAddress, String adCode) {
		this.formatAddress = formatAddress;
		this.adCode = adCode;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getAdCode() {
		return adCode;
	}
}
