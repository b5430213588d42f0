/*
 * Carries a user code, a code, and the old and new pay passwords. All four are strings in the
 * order user, code, old, new, so swapped arguments still compile.
 */
package com.telnorex.personal.beans.request;

public class RequestPayChangePwd {
	private String userCode;
	private String code;
	private String oldPassword;
	private String newPassword;
	public RequestPayChangePwd(String userCode, String code, String oldPassword, String newPassword)
	{
		this.userCode = userCode;
		this.code = code;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	public String getUserCode() {
		return userCode;
	}
	public String getCode() {
		return code;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public String getNewPassword() {
		return newPassword;
	}
}
