/*
 * Tests the float ball of the H5 SDK: which entries its bar holds for a given floatBall config,
 * how login, logout and exit change its visibility, and that FloatViewService keeps one ball per
 * activity. game() starts a local server whose config carries a unique agreement string, inits
 * SdkCenter on a new activity, polls until the config with that string is applied, and then stops
 * the server. The ball is read as the last child of the activity's content view, and shown counts
 * the visible children there.
 */
package com.talvedor.h5.sdk.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.server.H5Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * Login and logout callbacks as "login uid" or "logout"; errors are not recorded.
     */
    private final List<String> heard = new ArrayList<>();

    private Activity game(JSONObject floatBall) throws Exception {
        // nanoTime makes the string unique, so a config left by an earlier call cannot satisfy the
        // wait below.
        String agreement = "a" + System.nanoTime();
        H5Server server = new H5Server(new JSONObject().put("agreement", agreement).put("floatBall", floatBall));
        Config.SERVER_URL = server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity,
                FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(new Intent()));
        SdkCenter.getInstance().init(activity, new LoginListener() {
            public void onSuccess(String uid, String subsidiaryId, String sessionId) {
                heard.add("login " + uid);
            }

            public void onError(String msg) {
            }

            public void onLogout() {
                heard.add("logout");
            }
        });
        // Polls for up to 10 s, idling the main looper each time; unlike ScreensTestBase.waitFor
        // it ends without failing if the config never arrives.
        long end = System.currentTimeMillis() + 10000;
        while (!agreement.equals(SdkCenter.getInstance().getConfigInfo().getAgreement()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle(0);
        }
        // Stopped here so each call to game() leaves no server running.
        server.stop();
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ViewGroup ball(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Null when content has no children, which is how the exit test sees that the ball was
        // removed.
        return content.getChildCount() == 0 ? null : (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static int shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Counts only VISIBLE children, so a hidden ball does not add to the count.
            count += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void barHoldsExactlyTheSwitchedOnEntriesAndEachOpensItsUrl() throws Exception {
        // paylog is set to YES with no URL and is expected not to show; the bar must hold gift,
        // news and my in that order, then the logout entry.
        Activity activity = game(new JSONObject().put("gift", "yes").put("giftUrl", "g").put("paylog", "YES")
                .put("news", "yes").put("newsUrl", "n").put("my", "yes").put("myUrl", "m"));
        FloatBall.getInstance(activity).show();
        // Child 0 of the ball is the tap target and child 1 the bar; child 1 of each bar item is
        // its label.
        View tap = ball(activity).getChildAt(0);
        tap.performClick();
        ViewGroup bar = (ViewGroup) ball(activity).getChildAt(1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(Arrays.asList("礼包", "消息", "个人中心", "注销"), labels);
        // A second tap folds the bar.
        tap.performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // Each of the first three entries must start an activity whose url extra is its URL and
        // whose title extra is its label, and must fold the bar.
        String[] urls = {"g", "n", "m"};
        for (int i = 0; i < urls.length; i++) {
            tap.performClick();
            bar.getChildAt(i).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(urls[i], page.getStringExtra("url"));
            assertEquals(labels.get(i), page.getStringExtra("title"));
            assertEquals(View.GONE, bar.getVisibility());
        }
        // Index 3 is the logout entry, which must show a framework dialog tagged LogoutDialog once
        // the looper idles.
        tap.performClick();
        bar.getChildAt(3).performClick();
        idle(0);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("LogoutDialog"));
    }

    @Test
    public void loginShowsTheBallLogoutHidesItExitDestroysIt() throws Exception {
        Activity activity = game(new JSONObject());
        // what the sub-account view calls when the user enters the game
        SdkCenter.getInstance().getLoginListener().onSuccess("u1", "s1", "t1");
        // Runs any work posted to the main looper within the next 500 ms before the checks.
        idle(500);
        assertEquals(Arrays.asList("login u1"), heard);
        assertEquals(View.VISIBLE, ball(activity).getVisibility());
        // Logout only hides the ball (GONE), and it stays in content; exitGame then removes it, so
        // ball() returns null.
        SdkCenter.getInstance().logout();
        assertEquals(View.GONE, ball(activity).getVisibility());
        assertEquals("logout", heard.get(1));
        SdkCenter.getInstance().exitGame(activity);
        assertEquals(null, ball(activity));
    }

    @Test
    public void serviceKeepsOneBallPerActivity() {
        // Used directly, with no bind, so every call below goes to this one instance.
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // init adds the ball hidden.
        service.init(first);
        assertEquals(View.GONE, ball(first).getVisibility());
        service.showFloat(first);
        assertEquals(View.VISIBLE, ball(first).getVisibility());
        // No ball is added to the second activity at once; after 400 ms of looper time it is there
        // and visible, and it is the only visible child.
        service.showFloat(second);
        assertEquals(null, ball(second));
        idle(400);
        assertEquals(View.VISIBLE, ball(second).getVisibility());
        assertEquals(1, shown(second));
        service.hideFloat(second);
        assertEquals(0, shown(second));
        // Destroying the first ball removes it but leaves the second, which stays GONE from the
        // hideFloat call.
        service.destroyFloat(first);
        assertEquals(null, ball(first));
        assertEquals(View.GONE, ball(second).getVisibility());
    }
}
