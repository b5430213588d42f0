/*
 * Carries version, client and type strings, passed through unchanged. Nothing in this class
 * compares or parses versions.
 */
package com.telnorex.personal.beans.request;

public class RequestNewVersion {
	private String version;
	private String client;
	private String type;
	public RequestNewVersion(String version, String client, String type)
	{
		this.version = version;
		this.client = client;
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public String getClient() {
		return client;
	}
	public String getType() {
		return type;
	}
}
