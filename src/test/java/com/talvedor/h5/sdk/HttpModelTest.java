package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.constants.Constants;
import com.talvedor.h5.sdk.http.HttpStausCode;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.server.H5Server;

import java.util.Calendar;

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
        answer = null;
        return a;
    }

    @Test
    public void initLoadsTheConfiguration() throws Exception {
        ConfigInfo before = SdkCenter.getInstance().getConfigInfo();
        SdkCenter.getInstance().init(activity, null);
        long end = System.currentTimeMillis() + 10000;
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
    public void requestsReachTheServerAndComeBack() throws Exception {
        HttpModel.register(activity, "alice01", "pass123", "", Constants.REGISTER_ACCOUNT, "", "", listener);
        String uid = new JSONObject(await()).getString("uid");
        HttpModel.register(activity, "alice01", "pass123", "", Constants.REGISTER_ACCOUNT, "", "", listener);
        assertEquals("error:1001:账号已存在", await());
        HttpModel.login(activity, "alice01", "wrong12", "", "", "", "", "", "", listener);
        assertEquals("error:1001:账号或密码错误", await());
        HttpModel.login(activity, "alice01", "pass123", "", "", "", "", "", "", listener);
        JSONObject login = new JSONObject(await());
        assertEquals(uid, login.getJSONObject("userInfo").getString("uid"));
        assertEquals("xxyh_auth", login.getJSONArray("cookies").getJSONObject(0).getString("name"));

        HttpModel.sendPhoneCode(activity, "86", "13900000000", "reg", listener);
        await();
        HttpModel.phoneLogin(activity, "13900000000", "000000".equals(server.smsCode("13900000000")) ? "111111" : "000000", listener);
        assertEquals("error:1001:手机号或验证码错误", await());
        HttpModel.phoneLogin(activity, "13900000000", server.smsCode("13900000000"), listener);
        assertEquals("13900000000", new JSONObject(await()).getJSONObject("userInfo").getString("telphone"));

        HttpModel.realNameVerify(activity, uid, "张三", "110101199001011234", listener);
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals(String.valueOf(age), new JSONObject(await()).getString("age"));

        HttpModel.subsidiaryAccount(activity, "add", null, uid, "一号", listener);
        String id = new JSONArray(await()).getJSONObject(0).getString("id");
        HttpModel.subsidiaryAccount(activity, "edit", id, uid, "改名", listener);
        assertEquals("[{\"id\":\"" + id + "\",\"nickname\":\"改名\"}]", await());
    }

    @Test
    public void networkFailureGoesToOnError() throws Exception {
        server.stop();
        HttpModel.initSDK(activity, listener);
        assertEquals("error:" + HttpStausCode.STATUS_FAILURE + ":网络连接失败，请检查网络", await());
    }
}
