package com.talvedor.h5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game logs in through the sub-account view; the SDK binds FloatViewService and the ball shows
 * on the game's activity. A tap opens the bar, whose entries follow the configuration's switches;
 * each opens its page (WebViewActivity in portrait, WebViewDialog in landscape); logout opens
 * LogoutDialog; logout hides the ball and the SDK's exit destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5FloatBallExample {
    private H5Game game;

    private View find(View root, String id) {
        return root.findViewById(ResourceUtils.getIdById(game.activity, id));
    }

    private DialogFragment dialog(String tag) {
        H5Game.idle();
        return (DialogFragment) game.activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The ball's layout: the ball, then the bar once opened. */
    private LinearLayout ball() {
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : (LinearLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the ball and returns the bar it opens. */
    private ViewGroup openBar() {
        ball().getChildAt(0).performClick();
        ViewGroup bar = (ViewGroup) ball().getChildAt(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        return bar;
    }

    private String[] answer = new String[1];

    private String request(Runnable call) throws Exception {
        answer[0] = null;
        call.run();
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private final CodeDataResult result = new CodeDataResult() {
        @Override
        public void onSuccess(String s) {
            answer[0] = s;
        }

        @Override
        public void onError(int code, String msg, Exception e) {
            answer[0] = "ERROR " + msg;
        }
    };

    /** Logs in as the login screens end: the sub-account view's "enter the game". */
    private void login(final String user) throws Exception {
        JSONObject login = new JSONObject(request(new Runnable() {
            public void run() {
                HttpModel.login(game.activity, user, "abc123", "quickreg", "", "", "", "", "", result);
            }
        }));
        final String uid = login.getJSONObject("userInfo").getString("uid");
        request(new Runnable() {
            public void run() {
                HttpModel.subsidiaryAccount(game.activity, "add", null, uid, "小号一", result);
            }
        });
        SPModel.setUid(game.activity, uid);
        SPModel.setSessionId(game.activity, login.getJSONArray("cookies").getJSONObject(0).getString("value"));
        SdkCenter.getInstance().showSubsidiaryView();
        final ListView list = (ListView) find(dialog("SubsidiaryDialog").getView(), "lv_subsidiary");
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        find(list.getAdapter().getView(0, null, list), "btn_enter_game").performClick();
        H5Game.idleFor(500);
    }

    @Test
    public void floatBall() throws Exception {
        game = H5Game.start();

        // the game's own switches: news "no", personal center missing
        game.config.getJSONObject("floatBall").put("news", "no").remove("my");
        SdkCenter.getInstance().init(game.activity, game.loginListener);
        H5Game.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "no".equals(SdkCenter.getInstance().getConfigInfo().getFloatBall().getNews());
            }
        });
        ConfigInfo.FloatBallInfo urls = SdkCenter.getInstance().getConfigInfo().getFloatBall();

        System.out.println("before login the ball is " + (ball() == null ? "absent" : "there"));
        assertEquals(null, ball());
        login("floatuser1");
        System.out.println("after login: the game heard " + game.heard.get(game.heard.size() - 1) + "; ball visible=" + (ball().getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, ball().getVisibility());

        ViewGroup bar = openBar();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) find(bar.getChildAt(i), "tv_name")).getText().toString());
        }
        System.out.println("the bar holds " + labels);
        assertEquals(Arrays.asList("礼包", "充值记录", "客服", "注销"), labels);
        ball().getChildAt(0).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // portrait: each entry opens WebViewActivity with its title and URL, and the bar closes
        String[] expected = {urls.getGiftUrl(), urls.getPaylogUrl(), urls.getKefuUrl()};
        for (int i = 0; i < expected.length; i++) {
            openBar().getChildAt(i).performClick();
            Intent page = shadowOf(game.activity).getNextStartedActivity();
            System.out.println("portrait " + labels.get(i) + " -> " + page.getComponent().getShortClassName()
                    + " title=" + page.getStringExtra("title") + " url=" + page.getStringExtra("url"));
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i], page.getStringExtra("url"));
            assertEquals(labels.get(i), page.getStringExtra("title"));
            assertEquals(View.GONE, bar.getVisibility());
        }

        // landscape: a WebViewDialog with the URL
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, game.activity.getResources().getConfiguration().orientation);
        for (int i = 0; i < expected.length; i++) {
            openBar().getChildAt(i).performClick();
            DialogFragment web = dialog("WebViewDialog");
            String url = shadowOf((WebView) find(web.getView(), "web_view")).getLastLoadedUrl();
            System.out.println("landscape " + labels.get(i) + " -> WebViewDialog url=" + url);
            assertEquals(expected[i], url);
            assertEquals(View.GONE, bar.getVisibility());
            web.dismiss();
            H5Game.idle();
        }
        RuntimeEnvironment.setQualifiers("+port");

        // logout: LogoutDialog's cancel, then sub-account, then log out
        openBar().getChildAt(3).performClick();
        find(dialog("LogoutDialog").getView(), "btn_cancel").performClick();
        System.out.println("logout dialog cancelled: shown=" + (dialog("LogoutDialog") != null));
        assertEquals(null, dialog("LogoutDialog"));
        openBar().getChildAt(3).performClick();
        find(dialog("LogoutDialog").getView(), "btn_change").performClick();
        DialogFragment subs = dialog("SubsidiaryDialog");
        System.out.println("logout dialog's sub-account button opened " + subs.getClass().getSimpleName());
        assertNotNull(subs);
        subs.dismiss();
        openBar().getChildAt(3).performClick();
        find(dialog("LogoutDialog").getView(), "btn_ok").performClick();
        H5Game.idle();
        System.out.println("logged out: the game heard " + game.heard.get(game.heard.size() - 1) + "; ball visible=" + (ball().getVisibility() == View.VISIBLE));
        assertEquals("logout", game.heard.get(game.heard.size() - 1));
        assertEquals(View.GONE, ball().getVisibility());

        // logging in again shows the ball again; the SDK's exit destroys it
        login("floatuser2");
        assertEquals(View.VISIBLE, ball().getVisibility());
        game.exit();
        List<android.app.Fragment> shown = game.activity.getFragmentManager().getFragments();
        find(shown.get(shown.size() - 1).getView(), "dialog_positiveButton").performClick();
        H5Game.idle();
        System.out.println("exit: the game heard " + game.heard.get(game.heard.size() - 1) + "; ball " + (ball() == null ? "destroyed" : "still there"));
        assertTrue(game.heard.contains("exit success"));
        assertEquals(null, ball());
        game.stop();
    }
}
