/*
 * A callback contract in which setResponse parses the raw body and then reports the outcome
 * through onSuccess or onError.
 */
package com.talvedor.h5.sdk.http;

import android.content.Context;

public abstract class HttpResultListener<T> {
	public abstract void setResponse(Context context, String response);
	public abstract void onSuccess(T t);
	public abstract void onError(int code, String message, Exception e);

}
