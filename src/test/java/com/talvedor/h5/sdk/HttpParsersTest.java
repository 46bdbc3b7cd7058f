/*
 * Feeds response bodies straight to four result parsers through setResponse and checks what each
 * delivers. CodeDataResult passes on the data field, CodeMsgResult the message and DataResult the
 * whole reply, all from bodies wrapped by H5Server.wire, while ContentMsgResult reads a plain JSON
 * body with a numeric status and a content field. The tests cover success, a server-side error
 * message, and corrupt or empty bodies, which each of the four must turn into
 * STATUS_SERVER_FAILURE with the shared server-error text.
 */
package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talvedor.h5.sdk.http.HttpResultListener;
import com.talvedor.h5.sdk.http.HttpStausCode;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.http.result.CodeMsgResult;
import com.talvedor.h5.sdk.http.result.ContentMsgResult;
import com.talvedor.h5.sdk.http.result.DataResult;
import com.talvedor.h5.server.H5Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpParsersTest {
    private static final String SERVER_ERROR = "服务器返回数据错误";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Static so the nested static parser classes can write the outcome into it; out reads it back.
     */
    private static String last;

    private static class Data extends CodeDataResult {
        public void onSuccess(String s) { last = "ok:" + s; }
        public void onError(int c, String m, Exception e) { last = "error:" + c + ":" + m; }
    }

    private static class Msg extends CodeMsgResult {
        public void onSuccess(String s) { last = "ok:" + s; }
        public void onError(int c, String m, Exception e) { last = "error:" + c + ":" + m; }
    }

    private static class Whole extends DataResult {
        public void onSuccess(String s) { last = "ok:" + s; }
        public void onError(int c, String m, Exception e) { last = "error:" + c + ":" + m; }
    }

    private static class Content extends ContentMsgResult {
        public void onSuccess(String s) { last = "ok:" + s; }
        public void onError(int c, String m, Exception e) { last = "error:" + c + ":" + m; }
    }

    /** Feeds the body to the parser: "ok:<value>" or "error:<code>:<message>". */
    private String out(HttpResultListener<String> parser, String body) {
        // Cleared first so a parser that never calls back yields null and fails, instead of
        // showing an earlier result; this also means the callback must run within setResponse.
        last = null;
        parser.setResponse(ctx, body);
        return last;
    }

    @Test
    public void serverAnswersDeliverDataMessageOrWholeResult() throws Exception {
        JSONObject ok = new JSONObject().put("status", "success").put("message", "已发送")
                .put("data", new JSONObject().put("uid", "10001").put("realName", "张三"));
        String body = H5Server.wire(ok);
        assertEquals("ok:{\"uid\":\"10001\",\"realName\":\"张三\"}", out(new Data(), body));
        assertEquals("ok:已发送", out(new Msg(), body));
        // DataResult delivers the whole reply, so the "ok:" prefix is stripped and the text
        // reparsed before comparing with the sent object.
        assertEquals(ok.toString(), new JSONObject(out(new Whole(), body).substring(3)).toString());
        assertEquals("ok:你好", out(new Content(), "{\"status\":1,\"content\":\"你好\"}"));
    }

    @Test
    public void serverErrorMessageReachesOnError() throws Exception {
        String body = H5Server.wire(new JSONObject().put("status", "error").put("message", "账号已存在"));
        String expected = "error:" + HttpStausCode.STATUS_SERVER_FAILURE + ":账号已存在";
        assertEquals(expected, out(new Data(), body));
        assertEquals(expected, out(new Msg(), body));
        // For DataResult an empty status is sent; the outcome must still be STATUS_SERVER_FAILURE
        // carrying the server's message.
        assertEquals(expected, out(new Whole(), H5Server.wire(new JSONObject().put("status", "").put("message", "账号已存在"))));
        // A ContentMsgResult reply with status 0 reports code 1001 with the fixed server-error
        // text, not its content "x".
        assertEquals("error:1001:" + SERVER_ERROR, out(new Content(), "{\"status\":0,\"content\":\"x\"}"));
    }

    @Test
    public void badOrEmptyBodiesReportTheServerErrorText() throws Exception {
        // The tampered copy below flips index 10: an 'A' becomes 'B' and any other character
        // becomes 'A', so it always differs from good.
        String good = H5Server.wire(new JSONObject().put("status", "success").put("data", "x"));
        // one character changed in the cipher text fails the authcode check
        String tampered = good.substring(0, 10) + (good.charAt(10) == 'A' ? 'B' : 'A') + good.substring(11);
        String expected = "error:" + HttpStausCode.STATUS_SERVER_FAILURE + ":" + SERVER_ERROR;
        // The same tampered and empty bodies go to all three wire-format parsers.
        for (String body : new String[]{tampered, ""}) {
            assertEquals(expected, out(new Data(), body));
            assertEquals(expected, out(new Msg(), body));
            assertEquals(expected, out(new Whole(), body));
        }
        // ContentMsgResult gets its own bad inputs, a non-JSON body and an empty one, since it
        // reads plain JSON.
        assertEquals(expected, out(new Content(), "<html>"));
        assertEquals(expected, out(new Content(), ""));
    }
}
