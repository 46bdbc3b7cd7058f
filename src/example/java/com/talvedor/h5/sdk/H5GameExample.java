/*
 * Drives the H5 SDK end to end under Robolectric: a local H5Server serves the init config,
 * SdkCenter is initialised on a plain activity, then login, exit and logout run in that order
 * while everything the SDK reports is printed. The order matters, since login, logout and the
 * float ball all use the activity and listener stored by init. Robolectric only records started
 * activities and bound services, so the test wires the service binder in advance and builds
 * LoginActivity itself from the recorded intent.
 */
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
import com.talvedor.h5.sdk.floatball.FloatViewService;
import com.talvedor.h5.sdk.listener.ExitGameListener;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.server.H5Server;

import java.lang.reflect.Proxy;
import java.util.Arrays;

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
        // Sends android.util.Log output to stdout so SDK logging shows beside the printed results.
        ShadowLog.stream = System.out;
        H5Server server = new H5Server(new JSONObject().put("agreement", "http://127.0.0.1/agreement.html")
                .put("floatBall", new JSONObject().put("gift", "yes").put("giftUrl", "http://127.0.0.1/gift.html")));
        // Points every SDK request at the address the local server returns from start().
        Config.SERVER_URL = server.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes bindService for FloatViewService hand back the binder of a real service instance,
        // so the float ball connection in SdkCenter completes.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game,
                FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(new Intent()));

        // the game's listeners print what they hear
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{LoginListener.class,
                ExitGameListener.class}, (proxy, method, args) -> {
                    // One proxy serves as both LoginListener and ExitGameListener; each call
                    // prints its method name and its arguments, or the name alone when there are
                    // none.
                    System.out.println("game heard: " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                });
        SdkCenter.getInstance().init(game, (LoginListener) listener);
        // The config arrives asynchronously: poll for up to 10 seconds, idling the main looper
        // every 10 ms so queued callbacks run, until the agreement URL is set.
        for (long end = System.currentTimeMillis() + 10000; SdkCenter.getInstance().getConfigInfo().getAgreement() == null
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("configuration: agreement=" + SdkCenter.getInstance().getConfigInfo().getAgreement()
                + " gift=" + SdkCenter.getInstance().getConfigInfo().getFloatBall().getGiftUrl());

        SdkCenter.getInstance().login();
        // login() only records its intent; building LoginActivity from it runs onCreate, which
        // shows the dialog under the tag looked up below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = login.getSupportFragmentManager().findFragmentByTag("LoginDialog").getView()
                .findViewById(ResourceUtils.getIdById(login, "xxyh_sdk_loginViewPage"));
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            System.out.println("login tab " + i + ": " + pages.getAdapter().getPageTitle(i));
        }

        SdkCenter.getInstance().exit(game, (ExitGameListener) listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment on the activity's framework fragment manager as the exit
        // dialog.
        DialogFragment exit = (DialogFragment) game.getFragmentManager().getFragments().get(0);
        System.out.println(exit.getClass().getSimpleName() + " shows: " + exit.getDialog().isShowing());

        SdkCenter.getInstance().logout();
        server.stop();
    }
}
