package com.talvedor.h5.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.floatball.FloatViewService;
import com.talvedor.h5.sdk.listener.ExitGameListener;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.server.H5Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game for the H5 examples: starts the server stand-in on loopback, points the SDK at
 * it, inits the SDK on a game activity and records what the game's listeners hear.
 */
public class H5Game {
    public final H5Server server;
    public final String serverUrl;
    public final JSONObject config = new JSONObject();
    public final Activity activity;
    /** everything the game's listeners heard, in order */
    public final List<String> heard = new ArrayList<>();
    /** the last successful login as the game's listener heard it */
    public String uid, subsidiaryId, sessionId;

    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(String uid, String subsidiaryId, String sessionId) {
            H5Game.this.uid = uid;
            H5Game.this.subsidiaryId = subsidiaryId;
            H5Game.this.sessionId = sessionId;
            hear("login success uid=" + uid + " subsidiary=" + subsidiaryId + " session=" + sessionId);
        }

        @Override
        public void onError(String msg) {
            hear("login error " + msg);
        }

        @Override
        public void onLogout() {
            hear("logout");
        }
    };

    public final ExitGameListener exitListener = new ExitGameListener() {
        @Override
        public void onCancel() {
            hear("exit cancel");
        }

        @Override
        public void onSuccess() {
            hear("exit success");
        }
    };

    /** Starts the server with a full configuration (all float-ball entries "yes") and inits the SDK. */
    public static H5Game start() throws Exception {
        ShadowLog.stream = System.out;
        return new H5Game();
    }

    private H5Game() throws Exception {
        server = new H5Server(config);
        serverUrl = server.start();
        Config.SERVER_URL = serverUrl;
        String pages = serverUrl + "/files/";
        config.put("agreement", pages + "agreement.html")
                .put("privacyPolicy", pages + "privacy.html")
                .put("autoPass", "no")
                .put("bindAuthentication", "tips")
                .put("mobileAreaList", new JSONArray()
                        .put(new JSONObject().put("code", "86"))
                        .put(new JSONObject().put("code", "852")))
                .put("floatBall", new JSONObject()
                        .put("gift", "yes").put("giftUrl", pages + "gift.html")
                        .put("paylog", "yes").put("paylogUrl", pages + "paylog.html")
                        .put("news", "yes").put("newsUrl", pages + "news.html")
                        .put("kefu", "yes").put("kefuUrl", pages + "kefu.html")
                        .put("my", "yes").put("myUrl", pages + "my.html"));
        for (String page : new String[]{"agreement", "privacy", "gift", "paylog", "news", "kefu", "my"}) {
            server.putFile(page + ".html", ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Android binds the manifest's FloatViewService: the game plays it
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(new Intent()));
        SdkCenter.getInstance().init(activity, loginListener);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SdkCenter.getInstance().getConfigInfo().getAgreement() != null;
            }
        });
    }

    private void hear(String what) {
        heard.add(what);
        System.out.println("GAME heard: " + what);
    }

    /** Shows the SDK's exit dialog, as the game does on its back key. */
    public void exit() {
        SdkCenter.getInstance().exit(activity, exitListener);
        idle();
    }

    public void stop() {
        server.stop();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms (delayed posts such as a 2000 ms finish). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            idle();
        }
    }
}
