package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.bean.SdkInitInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.http.result.CodeMsgResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.HttpResultModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game starts the H5 SDK against the server stand-in: init loads the configuration, login()
 * opens the login screen, the SDK's requests reach the server and come back, the sub-account view
 * ends the login in the game's listener, then logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameExample {

    private final String[] answer = new String[2];

    private CodeDataResult data(final int slot) {
        return new CodeDataResult() {
            @Override
            public void onSuccess(String s) {
                answer[slot] = s;
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                answer[slot] = "ERROR " + code + " " + msg;
            }
        };
    }

    private String await(final int slot) throws Exception {
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[slot] != null;
            }
        });
        String s = answer[slot];
        answer[slot] = null;
        System.out.println("SDK got: " + s);
        return s;
    }

    @Test
    public void gameStartsTheSdk() throws Exception {
        H5Game game = H5Game.start();
        ConfigInfo config = SdkCenter.getInstance().getConfigInfo();
        System.out.println("configuration: agreement=" + config.getAgreement() + " areas=" + config.getMobileAreaList().size()
                + " gift=" + config.getFloatBall().getGift() + " " + config.getFloatBall().getGiftUrl());
        assertEquals(game.serverUrl + "/files/agreement.html", config.getAgreement());

        // login() opens the login screen
        SdkCenter.getInstance().login();
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        System.out.println("login() started " + started.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // what the quick-register page sends: a quick name from init, logged in with "quickreg"
        HttpModel.initSDK(game.activity, data(0));
        SdkInitInfo init = HttpResultModel.parseSdkInitResult(await(0));
        String quickName = init.getBaseInfo().getQuickName();
        HttpModel.login(game.activity, quickName, "abc123", "quickreg", "", "", "", "", "", data(0));
        JSONObject login = new JSONObject(await(0));
        String uid = login.getJSONObject("userInfo").getString("uid");
        String session = login.getJSONArray("cookies").getJSONObject(0).getString("value");
        HttpModel.login(game.activity, quickName, "wrong1", "", "", "", "", "", "", data(0));
        assertEquals("ERROR 1001 账号或密码错误", await(0));

        // phone login: the SMS code the server sent
        final String[] msg = new String[1];
        HttpModel.sendPhoneCode(game.activity, "86", "13800138000", "reg", new CodeMsgResult() {
            @Override
            public void onSuccess(String s) {
                msg[0] = s;
            }

            @Override
            public void onError(int code, String s, Exception e) {
                msg[0] = "ERROR " + s;
            }
        });
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return msg[0] != null;
            }
        });
        System.out.println("sendPhoneCode: " + msg[0]);
        HttpModel.phoneLogin(game.activity, "13800138000", game.server.smsCode("13800138000"), data(0));
        assertEquals("13800138000", new JSONObject(await(0)).getJSONObject("userInfo").getString("telphone"));

        // real name: the age counted from the id card's birth date
        HttpModel.realNameVerify(game.activity, uid, "张三", "110101200001011234", data(0));
        assertFalse(new JSONObject(await(0)).getString("age").isEmpty());

        // a sub-account, then the sub-account view ends the login
        HttpModel.subsidiaryAccount(game.activity, "add", null, uid, "小号一", data(0));
        JSONArray subs = new JSONArray(await(0));
        SPModel.setUid(game.activity, uid);
        SPModel.setSessionId(game.activity, session);
        SdkCenter.getInstance().showSubsidiaryView();
        H5Game.idle();
        DialogFragment view = (DialogFragment) game.activity.getFragmentManager().findFragmentByTag("SubsidiaryDialog");
        assertNotNull(view);
        final ListView list = view.getView().findViewById(ResourceUtils.getIdById(game.activity, "lv_subsidiary"));
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        View item = list.getAdapter().getView(0, null, list);
        item.findViewById(ResourceUtils.getIdById(game.activity, "btn_enter_game")).performClick();
        H5Game.idle();
        assertEquals(uid, game.uid);
        assertEquals(subs.getJSONObject(0).getString("id"), game.subsidiaryId);
        assertEquals(session, game.sessionId);

        // logout, then the exit dialog's cancel
        SdkCenter.getInstance().logout();
        assertFalse(SPModel.getLoginStatus(game.activity));
        game.exit();
        DialogFragment exit = (DialogFragment) game.activity.getFragmentManager().getFragments().get(game.activity.getFragmentManager().getFragments().size() - 1);
        exit.getView().findViewById(ResourceUtils.getIdById(game.activity, "dialog_negativeButton")).performClick();
        H5Game.idle();
        System.out.println("the game heard: " + game.heard);
        assertTrue(game.heard.contains("logout"));
        assertEquals("exit cancel", game.heard.get(game.heard.size() - 1));
        game.stop();
    }
}
