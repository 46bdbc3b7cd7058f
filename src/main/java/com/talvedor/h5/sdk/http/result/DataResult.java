/*
 * Decodes the response like CodeDataResult, but hands the whole decrypted JSON text to onSuccess
 * whenever the status is non-empty. The meaning of that status is left to the subclass. An empty
 * status reports the body's message, and decoding errors or an empty body report the generic
 * resource message.
 */
package com.talvedor.h5.sdk.http.result;

import android.content.Context;
import android.text.TextUtils;

import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.http.HttpResultListener;
import com.talvedor.h5.sdk.http.HttpStausCode;
import com.talvedor.h5.sdk.utils.AuthcodeUtils;
import com.talvedor.h5.sdk.utils.LogUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataResult extends HttpResultListener<String> {

    @Override
    public void setResponse(Context context, String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                String urldecode = URLDecoder.decode(response, "UTF-8");
                String result = AuthcodeUtils.authcodeDecode(urldecode, Config.SIGN_KEY);
                String status = "";
                JSONObject jsonObject = new JSONObject(result);
                LogUtils.Debug("___RES___>>" + jsonObject);
                status = jsonObject.getString("status");
                // Any non-empty status counts as success here, including failure values. For
                // example, {"status":"fail"} reaches onSuccess with the full text.
                if (!TextUtils.isEmpty(status)) {
                    // The decrypted string itself is passed rather than the parsed object, so
                    // subclasses parse it again.
                    onSuccess(result);
                } else {
                    // With an empty status the message field is required; if it is absent, the
                    // JSONException catch reports the generic error instead.
                    onError(HttpStausCode.STATUS_SERVER_FAILURE, jsonObject.getString("message"), new Exception());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            }
        } else {
            // A null or empty response skips decoding and fails straight away.
            onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
