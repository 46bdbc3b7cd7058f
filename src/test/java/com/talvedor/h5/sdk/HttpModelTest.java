/*
 * Runs the SDK's HTTP layer in Robolectric against a local H5Server. setUp serves a configuration
 * and points the SDK's server URL at it; one test checks that init replaces the cached ConfigInfo
 * with the served values, the other stops the server so a failed request must reach onError.
 * Results are awaited by polling for up to 10 seconds while idling the main looper, so callbacks
 * posted to it get delivered.
 */
package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.http.HttpStausCode;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.server.H5Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpModelTest {
    private H5Server server;
    private Activity activity;
    private String answer;

    /**
     * Records either outcome as one string, errors as "error:<code>:<message>", so a single
     * assertEquals checks both paths.
     */
    private final CodeDataResult listener = new CodeDataResult() {
        @Override
        public void onSuccess(String s) {
            answer = s;
        }

        @Override
        public void onError(int code, String msg, Exception e) {
            answer = "error:" + code + ":" + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        JSONObject config = new JSONObject().put("agreement", "http://127.0.0.1/a.html").put("autoPass", "yes")
                .put("mobileAreaList", new JSONArray().put(new JSONObject().put("code", "852")))
                .put("floatBall", new JSONObject().put("gift", "yes").put("giftUrl", "http://127.0.0.1/g.html"));
        server = new H5Server(config);
        // Config.SERVER_URL is static, so SDK requests built from it go to the address start()
        // returns.
        Config.SERVER_URL = server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the answer arrives from the client's thread. */
    private String await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String a = answer;
        // Reset so the next await waits for a fresh answer; on timeout it returns null and the
        // assertion fails.
        answer = null;
        return a;
    }

    @Test
    public void initLoadsTheConfiguration() throws Exception {
        ConfigInfo before = SdkCenter.getInstance().getConfigInfo();
        SdkCenter.getInstance().init(activity, null);
        long end = System.currentTimeMillis() + 10000;
        // Compares by identity: the wait ends only once init installs a different ConfigInfo
        // object, so changing the old one in place would run to the 10 second limit.
        while (SdkCenter.getInstance().getConfigInfo() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConfigInfo info = SdkCenter.getInstance().getConfigInfo();
        assertEquals("yes", info.getAutoPass());
        assertEquals("852", info.getMobileAreaList().get(0).getCode());
        assertEquals("http://127.0.0.1/g.html", info.getFloatBall().getGiftUrl());
    }

    @Test
    public void networkFailureGoesToOnError() throws Exception {
        // Stopped before the request so the connection itself fails and STATUS_FAILURE is reported
        // rather than a server error.
        server.stop();
        HttpModel.initSDK(activity, listener);
        assertEquals("error:" + HttpStausCode.STATUS_FAILURE + ":网络连接失败，请检查网络", await());
    }
}
