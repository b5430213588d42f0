// Stand-in for xUtils 2's RequestParams, written for this app: request headers and the body entity.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class RequestParams
{
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpEntity bodyEntity;

	public void setHeader(String name, String value)
	{
		headers.put(name, value);
	}

	public void setBodyEntity(HttpEntity bodyEntity)
	{
		this.bodyEntity = bodyEntity;
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}

	public HttpEntity getBodyEntity()
	{
		return bodyEntity;
	}
}
