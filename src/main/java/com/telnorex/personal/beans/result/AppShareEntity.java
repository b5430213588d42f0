/*
 * Holds a result string, a share code and two message texts, all plain strings with getters and
 * setters.
 */
package com.telnorex.personal.beans.result;

public class AppShareEntity {
	private String result;
	private String shareCode;
	/**
	 * showMessage and sendMessage are separate fields, so the shown text and the sent text can
	 * differ, and nothing here links them.
	 */
	private String showMessage;
	private String sendMessage;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getShareCode() {
		return shareCode;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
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
}
