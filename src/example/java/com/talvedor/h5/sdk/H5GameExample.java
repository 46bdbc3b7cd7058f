package com.talvedor.h5.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.floatball.FloatViewService;
import com.talvedor.h5.sdk.listener.ExitGameListener;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.server.H5Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game (and Android's service binding and activity start): starts the H5 SDK against the
 * server stand-in, opens the login screen, shows the exit dialog and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameExample {

    @Test
    public void gameStartsTheSdk() throws Exception {
        ShadowLog.stream = System.out;
        H5Server server = new H5Server(new JSONObject().put("agreement", "http://127.0.0.1/agreement.html")
                .put("mobileAreaList", new JSONArray().put(new JSONObject().put("code", "86")))
                .put("floatBall", new JSONObject().put("gift", "yes").put("giftUrl", "http://127.0.0.1/gift.html")));
        Config.SERVER_URL = server.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game,
                FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(new Intent()));

        SdkCenter.getInstance().init(game, new LoginListener() {
            public void onSuccess(String uid, String subsidiaryId, String sessionId) {
                System.out.println("game heard: login " + uid + " " + subsidiaryId + " " + sessionId);
            }

            public void onError(String msg) {
                System.out.println("game heard: login error " + msg);
            }

            public void onLogout() {
                System.out.println("game heard: logout");
            }
        });
        for (long end = System.currentTimeMillis() + 10000; SdkCenter.getInstance().getConfigInfo().getAgreement() == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ConfigInfo config = SdkCenter.getInstance().getConfigInfo();
        System.out.println("configuration: agreement=" + config.getAgreement() + " areas=" + config.getMobileAreaList().size()
                + " gift=" + config.getFloatBall().getGift() + " " + config.getFloatBall().getGiftUrl());

        SdkCenter.getInstance().login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = login.getSupportFragmentManager().findFragmentByTag("LoginDialog").getView()
                .findViewById(ResourceUtils.getIdById(login, "xxyh_sdk_loginViewPage"));
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            System.out.println("login tab " + i + ": " + pages.getAdapter().getPageTitle(i));
        }

        SdkCenter.getInstance().exit(game, new ExitGameListener() {
            public void onCancel() {
                System.out.println("game heard: exit cancel");
            }

            public void onSuccess() {
                System.out.println("game heard: exit");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) game.getFragmentManager().getFragments().get(0);
        System.out.println(exit.getClass().getSimpleName() + " shows: " + exit.getDialog().isShowing());

        SdkCenter.getInstance().logout();
        server.stop();
    }
}
