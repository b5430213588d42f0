/*
 * Request object for a feedback entry: user code, type, question text and contact. All four are
 * set once in the constructor and afterwards only read, since the class has no setters.
 */
package com.telnorex.personal.beans.request;

public class AddFeedback {
	private String userCode;
	private String type;
	private String question;
	private String contact;
	public AddFeedback(String userCode, String type, String question, String contact)
	{
		this.userCode = userCode;
		this.type = type;
		this.question = question;
		this.contact = contact;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getType() {
		return type;
	}
	public String getQuestion() {
		return question;
	}
	public String getContact() {
		return contact;
	}
}
