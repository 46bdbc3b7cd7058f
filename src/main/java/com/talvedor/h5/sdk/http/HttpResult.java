/*
 * A plain holder for a request's status code, the raw response text and the listener to notify.
 */
package com.talvedor.h5.sdk.http;

public class HttpResult {
	public int status;
	public String response;
	public Object listener;
}
