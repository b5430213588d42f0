/*
 * Holds one icon path string with a plain getter and setter.
 */
package com.telnorex.personal.beans.result;

public class IconListEntity {
	private String iconPath;

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
