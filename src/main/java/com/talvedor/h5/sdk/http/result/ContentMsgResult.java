/*
 * Parses a plain JSON body, with no URL decoding or authcode step. Its integer status must equal
 * STATUS_SUCCESS (1) for the content field to reach onSuccess, and anything else reports a generic
 * server-error message.
 */
package com.talvedor.h5.sdk.http.result;

import android.content.Context;
import android.text.TextUtils;

import com.talvedor.h5.sdk.http.HttpResultListener;
import com.talvedor.h5.sdk.http.HttpStausCode;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentMsgResult extends HttpResultListener<String> {

	@Override
	public void setResponse(Context context, String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getInt also accepts a numeric string such as "1", while a status that is missing
				// or not numeric throws and ends in the catch.
				int status = jsonObject.getInt("status");
				if (status == HttpStausCode.STATUS_SUCCESS) {
					String content = jsonObject.getString("content");
					onSuccess(content);
				} else {
					// A failure status here never passes the server's own message on, only the
					// generic resource text.
					onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), new Exception());
				}

			} catch (JSONException e) {
				onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
			}
		} else {
			onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), new Exception());
		}
	}
}
