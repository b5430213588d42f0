/*
 * Holds a single type string and is marked Serializable for Java object serialization.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

public class FeedbackTypeEntity implements Serializable {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
