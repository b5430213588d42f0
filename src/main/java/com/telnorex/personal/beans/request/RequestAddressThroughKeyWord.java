/*
 * Pairs a search keyword with an area code. Both values are set only in the constructor, because
 * the class has no setters.
 */
package com.telnorex.personal.beans.request;

public class RequestAddressThroughKeyWord {
	private String keyWord;
	private String areaCode;
	public RequestAddressThroughKeyWord(String keyWord, String areaCode)
	{
		this.keyWord = keyWord;
		this.areaCode = areaCode;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
