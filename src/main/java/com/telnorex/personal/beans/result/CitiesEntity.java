/*
 * Pairs a result string with a list of Area items that is held by reference and never copied.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class CitiesEntity {
	private String result;
	private List<Area> areas;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}
}
