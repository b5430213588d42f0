/*
 * A serializable pair of text values, a name and a time, each stored and returned unchanged by its
 * accessors; nothing parses or checks the time.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class OrderTypeListEntity implements Serializable {
	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
