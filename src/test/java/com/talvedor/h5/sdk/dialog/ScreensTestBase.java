/*
 * Runs before each test a local H5Server that answers with a fixed config, points
 * Config.SERVER_URL at it, binds FloatViewService by hand and inits SdkCenter with a listener that
 * records every callback in heard. Setup returns only after SdkCenter's config object has been
 * replaced, so each test starts after the init answer is applied. Subclasses drive the login
 * screens through the helpers: openTab builds LoginActivity and switches tabs, type and click act
 * on views found by resource name, and waitFor, toast and idle pump the paused main looper so
 * network callbacks and posted UI work can both run.
 */
package com.talvedor.h5.sdk.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.floatball.FloatViewService;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.server.H5Server;
import com.flyco.tablayout.SlidingTabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The game for the screens' tests: the server stand-in on loopback and the SDK inited on an activity. */
public abstract class ScreensTestBase {
    /**
     * Started in startGame and stopped in stopServer; phoneLogin also reads from it the SMS code
     * it issued.
     */
    protected H5Server server;
    protected Activity game;
    /**
     * Callback log in arrival order, as "uid/subsidiaryId/sessionId", "error msg" or "logout";
     * JUnit makes a new instance, and so a new list, for each test.
     */
    protected final List<String> heard = new ArrayList<>();
    protected LoginActivity login;
    /**
     * Both stay null until openTab has run.
     */
    protected LoginDialog dialog;

    @Before
    public void startGame() throws Exception {
        server = new H5Server(new JSONObject().put("agreement", "http://127.0.0.1/a.html").put("autoPass", "no")
                .put("bindAuthentication", "tips"));
        // start returns the base URL, and it must be stored before init so the SDK's requests go
        // to this server; the field is static and shared by every test.
        Config.SERVER_URL = server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not start services on bindService; this registers the binder of a
        // set-up FloatViewService so a bind from the SDK gets it.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game,
                FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(new Intent()));
        // Compared by reference in the wait below, so any new config object ends the wait, even
        // one with equal content.
        final Object before = SdkCenter.getInstance().getConfigInfo();
        SdkCenter.getInstance().init(game, new LoginListener() {
            public void onSuccess(String uid, String subsidiaryId, String sessionId) {
                heard.add(uid + "/" + subsidiaryId + "/" + sessionId);
            }

            public void onError(String msg) {
                heard.add("error " + msg);
            }

            public void onLogout() {
                heard.add("logout");
            }
        });
        waitFor(() -> SdkCenter.getInstance().getConfigInfo() != before);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due by then; idle(0) runs only
     * tasks already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls every 10 ms for up to 10 s of wall time and throws AssertionError on timeout. The
     * idle(0) between polls lets results that a worker thread posted to the main looper run;
     * without it, a condition set on the main thread would never turn true.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle(0);
        }
    }

    /** Opens the login screen on the tab at position and returns that page's view. */
    View openTab(int position, Class<?> page) {
        // The idle commits the fragment transaction so the dialog can be found by its tag.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(0);
        dialog = (LoginDialog) login.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        ((SlidingTabLayout) find(dialog.getView(), "xxyh_sdk_loginTablayout")).getChildAt(position).performClick();
        // Lets the tab switch attach its page fragment before the search below.
        idle(0);
        // Returns the view of the first child fragment of the given class.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /** On the phone-login tab: sends the code, types what the server sent, agrees and logs in. */
    void phoneLogin(String phone) throws Exception {
        // Position 1 is the phone-login tab.
        View page = openTab(1, TelLoginDialogFragment.class);
        type(page, "et_tel", phone);
        click(page, "btn_send_code");
        // Waits for the toast that follows sending the code, so the server has issued it before
        // smsCode is read, and clears it so a later toast() sees only newer toasts.
        toast();
        type(page, "et_identifying_code", server.smsCode(phone));
        click(page, "iv_read_agreement");
        click(page, "btn_login");
    }

    static View find(View root, String id) {
        // Resolves the numeric id from its name in root's context; the cast or call in the callers
        // fails if no such view is under root.
        return root.findViewById(ResourceUtils.getIdById(root.getContext(), id));
    }

    static void click(View root, String id) {
        // Idles after the click so work the handler posted runs before the caller checks anything.
        find(root, id).performClick();
        idle(0);
    }

    static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** A user the server keeps (password abc123); returns its uid. */
    String newUser(String user) throws Exception {
        // One-slot holder that the anonymous callback can write; either callback fills it, which
        // ends the wait below.
        final String[] done = new String[1];
        HttpModel.login(game, user, "abc123", "quickreg", "", "", "", "", "", new CodeDataResult() {
            public void onSuccess(String s) {
                done[0] = s;
            }

            public void onError(int code, String msg, Exception e) {
                done[0] = msg;
            }
        });
        waitFor(() -> done[0] != null);
        // Expects a success body holding userInfo.uid; an error message stored by onError does not
        // parse here.
        return new JSONObject(done[0]).getJSONObject("userInfo").getString("uid");
    }

    String string(String name) {
        return ResourceUtils.getStringByString(game, name);
    }

    /** Waits for the next toast and returns its text. */
    static String toast() throws Exception {
        // Resetting after reading means the next call waits for a toast shown after this one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    static View shown(Activity activity, String tag) {
        idle(0);
        // Looks up a framework DialogFragment, not an AndroidX one, in the activity's framework
        // fragment manager; the idle first commits a pending show.
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }
}
