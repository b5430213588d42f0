/*
 * Serializable reply after a payment: result and message strings, plus a heading, display and send
 * messages, a code and an address string, each stored and returned as given.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the computed one, and
 * changing the fields breaks reading copies written before the change.
 */
public class PaySuccessEntity implements Serializable{

	private String headMessage;
	private String result;
	private String message;
	private String discounCode;
	private String showMessage;
	private String sendMessage;
	private String addressUrl;

	public String getHeadMessage() {
		return headMessage;
	}

	public void setHeadMessage(String headMessage) {
		this.headMessage = headMessage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDiscounCode() {
		return discounCode;
	}

	public void setDiscounCode(String discounCode) {
		this.discounCode = discounCode;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public String getSendMessage() {
		return sendMessage;
	}

	public void setSendMessage(String sendMessage) {
		this.sendMessage = sendMessage;
	}

	public String getAddressUrl() {
		return addressUrl;
	}

	public void setAddressUrl(String addressUrl) {
		this.addressUrl = addressUrl;
	}

}
