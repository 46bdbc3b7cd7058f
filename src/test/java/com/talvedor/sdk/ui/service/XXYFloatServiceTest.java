/*
 * Tests XXYFloatService, a started service that adds its float ball and panel as windows through
 * the WindowManager and fills them from the AppConfig values set in setUp. start() sets the
 * overlay permission in ShadowSettings, starts the service with isShow true and idles the main
 * looper, and window() finds a view by id across every window root that ShadowWindowManagerImpl
 * holds. The tests cover showing and hiding, logged online-time uploads and the timer's
 * cancellation on destroy, waiting for the overlay permission, the panel's figures and their
 * refresh on event code 3, and the grid entries starting activities. The service is destroyed in
 * tearDown unless a test has already done it.
 */
package com.talvedor.sdk.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.sdk.R;
import com.talvedor.sdk.bean.XXYInitSystemBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.ui.XXYWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class XXYFloatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<XXYFloatService> service;

    @Before
    public void setUp() {
        // Small, home and customer are on and wallet and news are off; with the one ball entry
        // below, the grid test expects exactly four entries.
        AppConfig.setIsOpenSmall(true);
        AppConfig.setIsOpenWallet(false);
        AppConfig.setIsOpenHome(true);
        AppConfig.setIsOpenCustomer(true);
        AppConfig.setIsOpenNews(false);
        XXYInitSystemBean.BallFunc func = new XXYInitSystemBean.BallFunc();
        func.setName("礼包");
        func.setUrl("http://127.0.0.1/gift");
        // The grid test expects this entry last, opening XXYWebActivity with this name as title
        // and this URL.
        AppConfig.setBallFunc(Collections.singletonList(func));
        // The panel test expects "3 7 8 9": VIP level 3, integral 7, coin 8 in xxy_float_platform,
        // and count 9.
        AppConfig.setNickName("n1");
        AppConfig.setVipLevel(3);
        AppConfig.setIsStarVip(true);
        AppConfig.setIntegral(7);
        AppConfig.setCoin(8);
        AppConfig.setCount(9);
    }

    @After
    public void tearDown() {
        // Null when the test already destroyed the service.
        if (service != null) {
            service.destroy();
        }
    }

    private void start(boolean overlay) {
        // Set before the service starts, since it decides whether the ball is added at once.
        ShadowSettings.setCanDrawOverlays(overlay);
        // create, then startCommand with flags 0 and startId 1; the idle runs view work the
        // service posted.
        service = Robolectric.buildService(XXYFloatService.class, new Intent().putExtra("isShow", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View window(int id) {
        // Shadow.extract returns the shadow of the app's WindowManager; the first root holding the
        // id wins, and null means no window has it.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view.findViewById(id) != null) {
                return view.findViewById(id);
            }
        }
        return null;
    }

    private static boolean logged(String text) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 s, with an exact match, since uploads are logged
        // from a timer thread.
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XXYSdk")) {
                if (item.msg.equals(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void startShowsAndHidesBallAndCountsOnlineTime() throws Exception {
        start(true);
        View ball = window(R.id.xxy_float_ball_image);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(logged("uploadUserOnlineTime 10"));
        // Runs the private timer task directly so the next upload, logged as 20 after the first
        // 10, comes without waiting for the timer.
        Field task = XXYFloatService.class.getDeclaredField("onLineTimeTimerTask");
        task.setAccessible(true);
        ((Runnable) task.get(service.get())).run();
        assertTrue(logged("uploadUserOnlineTime 20"));
        // A start with isShow false and startId 2 hides the ball, which stays in its window as
        // GONE.
        service.withIntent(new Intent().putExtra("isShow", false)).startCommand(0, 2);
        assertEquals(View.GONE, ball.getVisibility());
        // The Timer is read before destroy so it can be checked afterwards.
        Field timer = XXYFloatService.class.getDeclaredField("onLineTimer");
        timer.setAccessible(true);
        Timer onLineTimer = (Timer) timer.get(service.get());
        service.destroy();
        service = null;
        try {
            // Timer.schedule throws IllegalStateException on a cancelled timer, so reaching the
            // catch is the passing path.
            onLineTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the online-time timer still runs after onDestroy");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void ballWaitsForOverlayPermission() throws Exception {
        start(false);
        // Without the permission no ball window is added.
        assertNull(window(R.id.xxy_float_ball_image));
        ShadowSettings.setCanDrawOverlays(true);
        // Polls up to 50 times at 100 ms, idling the main looper, until the service notices the
        // permission and adds the ball.
        for (int i = 0; i < 50 && window(R.id.xxy_float_ball_image) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(window(R.id.xxy_float_ball_image));
    }

    @Test
    public void panelShowsFiguresAndRefreshesOnEvent3() throws Exception {
        // A real 4x4 PNG in a temp file, so the header image has something to load from its file
        // URI.
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        AppConfig.setHeaderImg(png.toURI().toString());
        start(true);
        // Tapping the ball opens the panel.
        window(R.id.xxy_float_ball_image).performClick();
        assertEquals("n1", ((TextView) window(R.id.xxy_float_nickName)).getText().toString());
        assertEquals("3 7 8 9", text(R.id.xxy_float_vipLevel) + " " + text(R.id.xxy_float_integral) + " "
                + text(R.id.xxy_float_platform) + " " + text(R.id.xxy_float_count));
        assertEquals(View.VISIBLE, window(R.id.xxy_float_starVip).getVisibility());
        // News stays hidden because setUp turned it off.
        assertEquals(View.GONE, window(R.id.xxy_float_news).getVisibility());
        AppConfig.setNickName("n2");
        AppConfig.setCount(10);
        AppConfig.setIsStarVip(false);
        // Event code 3 makes the panel reread nickname, count and star VIP from AppConfig.
        EventBusUtils.post(new EventBusEvent<Object>(3));
        assertEquals("n2 10", text(R.id.xxy_float_nickName) + " " + text(R.id.xxy_float_count));
        assertEquals(View.GONE, window(R.id.xxy_float_starVip).getVisibility());
        ImageView header = (ImageView) window(R.id.xxy_float_header);
        // The header image loads asynchronously, so this polls with looper idles until a drawable
        // is set.
        for (int i = 0; i < 50 && header.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(header.getDrawable());
    }

    private String text(int id) {
        return ((TextView) window(id)).getText().toString();
    }

    @Test
    public void gridEntriesOpenTheirScreens() {
        start(true);
        window(R.id.xxy_float_ball_image).performClick();
        GridView grid = (GridView) window(R.id.xxy_float_gridView);
        String[] screens = {"small.XXYSmallManagerActivity", "mine.XXYMineActivity", "XXYCustomerActivity", "XXYWebActivity"};
        assertEquals(screens.length, grid.getAdapter().getCount());
        Intent started = null;
        for (int i = 0; i < screens.length; i++) {
            // Clicks position i with id i and no item view.
            grid.performItemClick(null, i, i);
            // getNextStartedActivity returns started intents in order, so each click is checked
            // against its own intent.
            started = shadowOf(app).getNextStartedActivity();
            assertEquals("com.talvedor.sdk.ui." + screens[i], started.getComponent().getClassName());
        }
        // After the clicks both the ball and the panel's root window are GONE.
        assertEquals(View.GONE, window(R.id.xxy_float_ball_image).getVisibility());
        assertEquals(View.GONE, window(R.id.xxy_float_gridView).getRootView().getVisibility());
        // started holds the last intent, the gift entry; its WebView is the second child of the
        // content's first child.
        XXYWebActivity web = Robolectric.buildActivity(XXYWebActivity.class, started).setup().get();
        assertEquals("礼包", web.getTitle());
        ViewGroup content = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/gift", shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
    }
}
