/*
 * Decodes the response the same way as CodeDataResult: URL decoding, then the authcode step with
 * Config.SIGN_KEY, then JSON. On success, however, it delivers the message field to onSuccess
 * rather than a data field. A non-success or empty status reports the server's message, and
 * decoding errors or an empty body report a generic resource message, all with
 * STATUS_SERVER_FAILURE.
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

public abstract class CodeMsgResult extends HttpResultListener<String> {

    @Override
    public void setResponse(Context context, String response) {

        if (!TextUtils.isEmpty(response)) {
            try {
                String urldecode = URLDecoder.decode(response, "UTF-8");
                String result = AuthcodeUtils.authcodeDecode(urldecode, Config.SIGN_KEY);
                String status, message;
                // Parsing happens before the log line, so a body that is not valid JSON goes
                // straight to the catch without being logged.
                JSONObject jsonObject = new JSONObject(result);
                LogUtils.Debug("___RES___>>" + jsonObject);
                status = jsonObject.getString("status");
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("success")) {
                        // A success response without a message field still ends in onError,
                        // through the JSONException catch.
                        message = jsonObject.getString("message");
                        onSuccess(message);
                    } else {
                        // Any status other than "success" reports the server's own message text.
                        message = jsonObject.getString("message");
                        onError(HttpStausCode.STATUS_SERVER_FAILURE, message, new Exception());
                    }
                } else {
                    message = jsonObject.getString("message");
                    onError(HttpStausCode.STATUS_SERVER_FAILURE, message, new Exception());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Failures here carry the caught exception, so the subclass can inspect the cause.
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            } catch (JSONException e) {
                e.printStackTrace();
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            }
        } else {
            // A null or empty response fails at once, without any decoding.
            onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
