package com.telnorex.personal.beans.result;

import java.io.Serializable;

/**
 * 登录
 * */
public class Login implements Serializable {
	public int flag;//Redirect flag
	public String status;//Login status
	public String message;//Message
	public String courierId;//courier Id
}
