/*
 * Pairs a result string with keyWordsList, a list of the nested Address type, each of which holds
 * a name and a position as two strings.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class DetailAddressesEntity {
	private String result;
	private List<Address> keyWordsList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Address> getKeyWordsList() {
		return keyWordsList;
	}

	public void setKeyWordsList(List<Address> keyWordsList) {
		this.keyWordsList = keyWordsList;
	}

	/**
	 * Static nested class, so Address instances need no enclosing DetailAddressesEntity and are
	 * named DetailAddressesEntity.Address from outside.
	 */
	public static class Address {
		private String name;
		private String posX;
		private String posY;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPosX() {
			return posX;
		}

		public void setPosX(String posX) {
			this.posX = posX;
		}

		public String getPosY() {
			return posY;
		}

		public void setPosY(String posY) {
			this.posY = posY;
		}
	}
}
