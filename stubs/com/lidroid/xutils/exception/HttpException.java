// Stand-in for xUtils 2's HttpException, written for this app: a failed request; its message is the msg given to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception
{
	public HttpException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
