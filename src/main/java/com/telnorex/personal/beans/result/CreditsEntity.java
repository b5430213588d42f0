/*
 * Holds one credits record as four strings: a name, a type, a credits amount and a creation time.
 */
package com.telnorex.personal.beans.result;

public class CreditsEntity {
	private String name;
	private String type;
	/**
	 * Credits and createTime are text, so callers must parse them for sums or date ordering.
	 */
	private String credits;
	private String createTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
