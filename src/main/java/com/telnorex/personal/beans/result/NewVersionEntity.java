/*
 * Holds a version-check reply: message and result strings, whether the upgrade is forced, the
 * target version sequence, a download address, an upgrade marker and the update notes.
 */
package com.telnorex.personal.beans.result;

public class NewVersionEntity {
	private String message;
	private String result;
	/**
	 * isForce and upgrade are strings rather than booleans, so callers must compare them as text,
	 * and each is null until set.
	 */
	private String isForce;
	/**
	 * The version sequence is also text, so putting two versions in order needs parsing first.
	 */
	private String upgradeVersionSeq; 
	private String downLoadUrl;
	private String upgrade;
	private String solveProblem;//更新内容
	
	public String getSolveProblem() {
		return solveProblem;
	}
	public void setSolveProblem(String solveProblem) {
		this.solveProblem = solveProblem;
	}
	public String getUpgrade() {
		return upgrade;
	}
	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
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
	public String getIsForce() {
		return isForce;
	}
	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}
	public String getUpgradeVersionSeq() {
		return upgradeVersionSeq;
	}
	public void setUpgradeVersionSeq(String upgradeVersionSeq) {
		this.upgradeVersionSeq = upgradeVersionSeq;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

}
