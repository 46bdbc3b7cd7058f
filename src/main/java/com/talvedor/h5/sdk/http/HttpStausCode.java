/*
 * Status codes shared by the HTTP layer: ERROR and STATUS_FAILURE both equal 0, and SUCCESS and
 * STATUS_SUCCESS both equal 1.
 */
package com.talvedor.h5.sdk.http;

public class HttpStausCode {
	public static final int ERROR = 0;
	public static final int SUCCESS = 1;
	public static final int STATUS_NET_TIME_OUT = 1002;
	public static final int STATUS_FAILURE = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_SERVER_FAILURE = 1001;

}
