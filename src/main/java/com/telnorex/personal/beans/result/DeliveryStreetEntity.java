/*
 * Pairs a result string with a districtList of City objects from the beans package; the list is
 * stored and returned as the same instance.
 */
package com.telnorex.personal.beans.result;

import com.telnorex.personal.beans.City;
import java.util.List;

public class DeliveryStreetEntity {
	private String result;
	private List<City> districtList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<City> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<City> districtList) {
		this.districtList = districtList;
	}
}
