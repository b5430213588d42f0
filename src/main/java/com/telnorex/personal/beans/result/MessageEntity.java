/*
 * Holds one message's string id, name and content, plus a boolean delete flag.
 */
package com.telnorex.personal.beans.result;

public class MessageEntity {
	private String id;
	private String name;
	private String content;
	/**
	 * delete is a primitive boolean that is false until set, read through isDelete rather than a
	 * get method.
	 */
	private boolean delete;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
}
