package com.talvedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.talvedor.sdk.bean.XXYInitSystemBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.db.DownloadFileUtil;
import com.talvedor.sdk.download.aria.core.download.DownloadEntity;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.ui.service.XXYFloatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;

/**
 * Plays the aggregation SDK core driving the XXY adapter, and Android running the float service.
 */
@RunWith(RobolectricTestRunner.class)
public class XXYExample {
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkImpl3XXY sdk = new SdkImpl3XXY();

        System.out.println("== init");
        InitModel initModel = new InitModel();
        initModel.xy_pid = "pid-1001";
        initModel.xy_gid = "gid-2002";
        sdk.init(game, initModel, new PolyListener() {
            @Override
            public void onSuccess(int code, Object data) {
                System.out.println("PolyListener.onSuccess code=" + code + " data=" + data);
                codes.add(code);
                results.add(data);
            }
        });
        assertEquals(CallbackCode.CallBack_Start, last());

        System.out.println("== login (the XXY user signs in as u10086)");
        sdk.login(game, new LoginModel());
        XXYManagerListener.getInstance().getLoginListener().loginSuccess("u10086", "token-abc");
        assertEquals(CallbackCode.CallBack_Login, last());
        assertEquals("u10086 token-abc", lastMap("uid") + " " + lastMap("account"));

        System.out.println("== the user switches account to u20020");
        XXYManagerListener.getInstance().getChangeAccountListener().changeAccountSuccess("u20020", "token-def");
        assertEquals(CallbackCode.CallBack_CutLogin, last());
        assertEquals("u20020", sdk.getUserId());

        System.out.println("== charge");
        PayModel payModel = new PayModel();
        payModel.serverId = "s1";
        payModel.roleName = "勇者";
        JSONObject obj = new JSONObject().put("money", 600).put("other", "order-77").put("roleNumber", "r-9");
        sdk.charge(game, payModel, obj);
        assertEquals(CallbackCode.CallBack_PayFail, last());
        assertTrue(logged("XXYSdk", "money=600 "));

        System.out.println("== role reports");
        RoleModel role = new RoleModel();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r-9";
        role.roleName = "勇者";
        role.roleLevel = "12";
        sdk.roleLogin(game, role);
        sdk.roleCreate(game, role);
        sdk.roleUpgrade(game, role);

        System.out.println("== the user passes real-name checks");
        XXYManagerListener.getInstance().getRealNameAuthListener().realNameAuthSuccess("张三", "110101199001011234");
        assertEquals(CallbackCode.CallBack_Renzheng, last());
        assertEquals("张三", lastMap("realname"));

        System.out.println("== controlFlow(true) with overlay permission granted");
        AppConfig.setIsOpenSmall(true);
        AppConfig.setIsOpenWallet(true);
        AppConfig.setIsOpenHome(true);
        AppConfig.setIsOpenCustomer(true);
        AppConfig.setIsOpenNews(true);
        XXYInitSystemBean.BallFunc gift = new XXYInitSystemBean.BallFunc();
        gift.setName("礼包");
        gift.setUrl("http://127.0.0.1:8080/gift.html");
        List<XXYInitSystemBean.BallFunc> funcs = new ArrayList<>();
        funcs.add(gift);
        AppConfig.setBallFunc(funcs);
        AppConfig.setNickName("小明");
        AppConfig.setVipLevel(3);
        AppConfig.setIsStarVip(true);
        AppConfig.setIntegral(120);
        AppConfig.setCoin(45);
        AppConfig.setCount(2);
        ShadowSettings.setCanDrawOverlays(true);
        sdk.controlFlow(game, true);
        Intent show = shadowOf(app).getNextStartedService();
        ServiceController<XXYFloatService> service = Robolectric.buildService(XXYFloatService.class, show).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View ball = window(wm, R.id.xxy_float_ball_image).findViewById(R.id.xxy_float_ball_image);
        System.out.println("ball visible: " + (ball.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, ball.getVisibility());

        System.out.println("== online time ticks (one tick at start, the next after 10 s)");
        long end = System.currentTimeMillis() + 15000;
        while (!logged("XXYSdk", "uploadUserOnlineTime 20") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(logged("XXYSdk", "uploadUserOnlineTime 10"));
        assertTrue(logged("XXYSdk", "uploadUserOnlineTime 20"));

        System.out.println("== tap the ball: the panel");
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = window(wm, R.id.xxy_float_gridView);
        System.out.println("panel: " + panelText(panel));
        assertEquals("小明 3 120 45 2", panelText(panel));
        AppConfig.setNickName("小明明");
        AppConfig.setIntegral(180);
        EventBusUtils.post(new EventBusEvent<Object>(3));
        System.out.println("panel after event 3: " + panelText(panel));
        assertEquals("小明明 3 180 45 2", panelText(panel));

        System.out.println("== tap each grid entry");
        GridView grid = panel.findViewById(R.id.xxy_float_gridView);
        Activity web = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            Activity screen = open(app);
            System.out.println("grid " + i + " -> " + screen.getClass().getSimpleName() + " title=" + screen.getTitle());
            if (screen.getIntent().hasExtra("url")) {
                web = screen;
            }
        }
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("礼包", web.getTitle());
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        System.out.println("XXYWebActivity loaded: " + shadowOf(webView).getLastLoadedUrl());
        assertEquals(gift.getUrl(), shadowOf(webView).getLastLoadedUrl());
        panel.findViewById(R.id.xxy_float_news).performClick();
        System.out.println("news -> " + open(app).getClass().getSimpleName());

        System.out.println("== controlFlow(false)");
        sdk.controlFlow(game, false);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        System.out.println("ball visible: " + (ball.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, ball.getVisibility());
        service.destroy();

        System.out.println("== download records");
        DownloadEntity entity = new DownloadEntity();
        entity.setUserID("u20020");
        entity.setDownloadUrl("http://127.0.0.1:8080/game.apk");
        entity.setFileName("game.apk");
        entity.setFileSize(2048);
        DownloadFileUtil.saveData(entity);
        entity.setCurrentProgress(2048);
        entity.setIsDownloadComplete(true);
        DownloadFileUtil.saveData(entity);
        DownloadEntity stored = DownloadFileUtil.query("u20020", entity.getDownloadUrl());
        System.out.println("rows=" + DownloadFileUtil.queryAll().size() + " id=" + stored.getId() + " progress=" + stored.getCurrentProgress()
                + " complete=" + stored.isDownloadComplete() + " userAll=" + DownloadFileUtil.queryUserAll("u20020").size()
                + " userSuccess=" + DownloadFileUtil.queryUserSuccessAll("u20020").size());
        assertEquals(1, DownloadFileUtil.queryAll().size());
        assertEquals(2048, stored.getCurrentProgress());
        assertEquals(1, DownloadFileUtil.delete("u20020", entity.getDownloadUrl()));
        assertNull(DownloadFileUtil.query("u20020", entity.getDownloadUrl()));
        System.out.println("after delete rows=" + DownloadFileUtil.queryAll().size());

        System.out.println("== logout and exit");
        XXYManagerListener.getInstance().getExitLoginListener().exitLoginSuccess();
        assertEquals(CallbackCode.CallBack_LoginExit, last());
        assertNull(sdk.getUserId());
        sdk.showExitView(game);
        System.out.println("game finishing: " + game.isFinishing());
        assertTrue(game.isFinishing());
    }

    private int last() {
        return codes.get(codes.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private String lastMap(String key) {
        return ((java.util.Map<String, String>) results.get(results.size() - 1)).get(key);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static View window(ShadowWindowManagerImpl wm, int id) {
        for (View view : wm.getViews()) {
            if (view.findViewById(id) != null) {
                return view;
            }
        }
        return null;
    }

    private static String panelText(View panel) {
        return ((TextView) panel.findViewById(R.id.xxy_float_nickName)).getText() + " "
                + ((TextView) panel.findViewById(R.id.xxy_float_vipLevel)).getText() + " "
                + ((TextView) panel.findViewById(R.id.xxy_float_integral)).getText() + " "
                + ((TextView) panel.findViewById(R.id.xxy_float_platform)).getText() + " "
                + ((TextView) panel.findViewById(R.id.xxy_float_count)).getText();
    }

    private static Activity open(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
