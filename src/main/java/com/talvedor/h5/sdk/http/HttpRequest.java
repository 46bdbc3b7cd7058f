/*
 * Collects request parameters in insertion order, URL-encoding each value as UTF-8 when it is
 * stored, and hands out a copy of them.
 */
package com.talvedor.h5.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class HttpRequest {

	private Map<String, String> mParams;

	public HttpRequest() {
		this.mParams = new LinkedHashMap<>();
	}
	/**
	 * Only the value is encoded and the key is stored as given. A repeated key replaces the
	 * earlier value but keeps its original position.
	 */
	public void put(String key, String value) {
		try {
			this.mParams.put(key, URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new map, so callers that change it leave this request untouched.
	 */
	public Map getParams() {
		Map<String, String> tempParams = new LinkedHashMap<>();
		Iterator<Entry<String, String>> it = mParams.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			tempParams.put(entry.getKey(), entry.getValue());
		}
		return tempParams;
	}

}
