/*
 * Carries one page of MessageEntity items in messageList, with a result string and int paging
 * values.
 */
package com.telnorex.personal.beans.result;

import java.util.List;

public class MessageListEntity {
	private String result;
	/**
	 * pageNo and pageSize default to 0 when never set, so a page size of 0 cannot be told apart
	 * from a missing one.
	 */
	private int pageNo;
	private int pageSize;
	private List<MessageEntity> messageList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<MessageEntity> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageEntity> messageList) {
		this.messageList = messageList;
	}
}
