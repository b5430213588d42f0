/*
 * Holds an int id beside a string areaId and an area name. The two ids are separate fields,
 * nothing keeps them consistent, and id reads 0 when unset.
 */
package com.telnorex.personal.beans.result;

public class Area {
	private int id;
	private String areaId;
	private String area;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
