/*
 * Holds one feedback item as three strings (a type, a question and an answer), each set and read
 * unchanged.
 */
package com.telnorex.personal.beans.result;

public class FeedbackEntity {
	private String type;
	private String question;
	private String answer;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
