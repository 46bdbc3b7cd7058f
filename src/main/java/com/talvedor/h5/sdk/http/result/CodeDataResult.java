/*
 * A listener base for responses that arrive URL-encoded and wrapped by AuthcodeUtils with
 * Config.SIGN_KEY. setResponse removes both layers, parses the JSON and passes its data field as a
 * string to onSuccess when the status is "success". Any other status, an empty body or a parse
 * failure becomes onError with STATUS_SERVER_FAILURE, so subclasses supply only onSuccess and
 * onError.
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

public abstract class CodeDataResult extends HttpResultListener<String> {
    @Override
    public void setResponse(Context context, String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // URL decoding has to come first, since the authcode step works on the decoded
                // text.
                String urldecode = URLDecoder.decode(response, "UTF-8");
                String result = AuthcodeUtils.authcodeDecode(urldecode, Config.SIGN_KEY);
                String status, message, data;
                LogUtils.Debug("___RES___>>" + result);
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when the key is missing, which lands in the catch
                // below with the generic server-error message.
                status = jsonObject.getString("status");
                if (!TextUtils.isEmpty(status)) {
                    // Only the exact lowercase "success" counts as success. For example,
                    // {"status":"fail","message":"x"} calls onError with the message x.
                    if (status.equals("success")) {
                        // Data is passed in string form, so a nested object arrives as JSON text
                        // for the subclass to parse.
                        data = jsonObject.getString("data");
                        onSuccess(data);
                    } else {
                        message = jsonObject.getString("message");
                        onError(HttpStausCode.STATUS_SERVER_FAILURE, message, new Exception());
                    }
                } else {
                    // An empty status string is also treated as a failure and reports the body's
                    // message.
                    message = jsonObject.getString("message");
                    onError(HttpStausCode.STATUS_SERVER_FAILURE, message, new Exception());
                }

            } catch (UnsupportedEncodingException e) {
                LogUtils.D("---UnsupportedEncodingException---"+e);
                e.printStackTrace();
                // Decoding and parse failures report a localized generic message from resources
                // instead of any text from the server.
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            } catch (JSONException e) {
                LogUtils.E("---JSONException---"+e);
                e.printStackTrace();
                onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), e);
            }
        } else {
            onError(HttpStausCode.STATUS_SERVER_FAILURE, ResourceUtils.getStringByString(context, "xxyh_sdk_return_data_error_from_server"), new Exception());
        }
    }
}
