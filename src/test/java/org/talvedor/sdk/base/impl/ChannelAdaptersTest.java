/*
 * Robolectric tests for four CommonInterface channel adapters. Each test initialises an adapter
 * with a callback that records every reported code and the last data object. It then plays the
 * channel by invoking the callbacks left on the MCApi stub or in LvkeApi's static fields, and
 * checks the codes and the values the adapter handed over. MCApiFactory returns a single shared
 * MCApi, so its counters and fields persist across adapters and tests. For that reason tests
 * compare against a baseline loginShown or null a field before acting, rather than assuming fresh
 * values.
 */
package org.talvedor.sdk.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.MCApi;
import com.mchsdk.open.MCApiFactory;
import com.sw.lvke.bean.LoginBean;
import com.sw.lvke.sdk.LvkeApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdaptersTest {

    private Activity activity;
    /**
     * The shared MCApi instance; since its fields carry over between tests, every check on
     * loginShown is relative.
     */
    private final MCApi api = MCApiFactory.getMCApi();
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     * After init its first entry is always CallBack_Start, so a size of 1 means nothing else was
     * reported.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Object lastData;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(CommonInterface adapter) {
        // Each code is appended in arrival order and lastData is overwritten, so only the most
        // recent payload can be inspected.
        adapter.init(activity, new InitModel(), (code, data) -> {
            codes.add(code);
            lastData = data;
        });
        assertEquals(CallbackCode.CallBack_Start, (int) codes.get(0));
    }

    private int last() {
        return codes.get(codes.size() - 1);
    }

    /**
     * These values are checked again as the list handed to uploadRole, minus the role id.
     */
    private RoleModel role() {
        RoleModel role = new RoleModel();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r9";
        role.roleName = "剑客";
        role.roleLevel = "12";
        return role;
    }

    @Test
    public void lvKeLoginPassesEveryBeanFieldAndFailure() {
        SdkImpLvKe lvKe = new SdkImpLvKe();
        init(lvKe);
        lvKe.login(activity, new LoginModel());
        // LvkeApi.loginCallBack is the static hook the adapter registered during login; calling it
        // simulates the channel's reply.
        LvkeApi.loginCallBack.onLoginSuccess(new LoginBean("u1", "name1", "t1"));
        assertEquals(CallbackCode.CallBack_Login, last());
        Map<?, ?> user = (Map<?, ?>) lastData;
        // Every LoginBean field must reach the result map, under the keys uid, username and token.
        assertEquals(Arrays.asList("u1", "name1", "t1"),
                Arrays.asList(user.get("uid"), user.get("username"), user.get("token")));
        LvkeApi.loginCallBack.onLoginFailed("cancel");
        assertEquals(CallbackCode.CallBack_LoginFail, last());
        // On failure, the channel's message string itself becomes the data.
        assertEquals("cancel", lastData);
    }

    @Test
    public void lvKeChargeAndRoleReports() throws Exception {
        SdkImpLvKe lvKe = new SdkImpLvKe();
        init(lvKe);
        lvKe.charge(activity, new PayModel(), new JSONObject().put("money", 600).put("order", "o1"));
        // The integer amount 600 must be passed to LvkeApi as the string "600".
        assertEquals("600", LvkeApi.payParams.get("money"));
        assertEquals("o1", LvkeApi.payParams.get("order"));
        lvKe.roleCreate(activity, role());
        // roleCreate reports the "create" event, while roleLogin reports "levelUp" with the role
        // id and level.
        assertEquals("create", LvkeApi.roleEvent);
        lvKe.roleLogin(activity, role());
        assertEquals("levelUp", LvkeApi.roleEvent);
        assertEquals("r9", LvkeApi.roleInfo.get("roleId"));
        assertEquals("12", LvkeApi.roleInfo.get("level"));
    }

    @Test
    public void mcLoginResultReachesListenerAndUserId() {
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        init(yiNiu);
        yiNiu.login(activity, new LoginModel());
        // Error code 0 gives LoginFail; code 1 gives Login with the account number as uid, and
        // getUserId returns it.
        api.loginCallback.onFinish(new GPUserResult(0, null, null));
        assertEquals(CallbackCode.CallBack_LoginFail, last());
        api.loginCallback.onFinish(new GPUserResult(1, "acc1", "tok1"));
        assertEquals(CallbackCode.CallBack_Login, last());
        assertEquals("acc1", ((Map<?, ?>) lastData).get("uid"));
        assertEquals("acc1", yiNiu.getUserId());
    }

    @Test
    public void xingYangLoginThroughSetLoginCallbackSetsUserId() {
        SdkImplXingYang xingYang = new SdkImplXingYang();
        init(xingYang);
        int shown = api.loginShown;
        xingYang.login(activity, new LoginModel());
        // Login must show the login page exactly once; the result then arrives through the
        // callback registered earlier.
        assertEquals(shown + 1, api.loginShown);
        api.loginCallback.onFinish(new GPUserResult(1, "acc2", "tok2"));
        assertEquals(CallbackCode.CallBack_Login, last());
        assertEquals("acc2", xingYang.getUserId());
    }

    @Test
    public void youXiYaAsksPrivacyUntilTheUserAgrees() {
        SdkImplYouXiYa youXiYa = new SdkImplYouXiYa();
        init(youXiYa);
        int shown = api.loginShown;
        // Clearing privacyCallback makes it possible to tell whether a login asked for privacy
        // consent again.
        api.privacyCallback = null;
        youXiYa.login(activity, new LoginModel());
        assertEquals(shown, api.loginShown);
        // Declining (0) leaves the login page unshown; agreeing (1) shows it once.
        api.privacyCallback.userPrivacy(0);
        assertEquals(shown, api.loginShown);
        api.privacyCallback = null;
        youXiYa.login(activity, new LoginModel());
        api.privacyCallback.userPrivacy(1);
        assertEquals(shown + 1, api.loginShown);
        api.privacyCallback = null;
        youXiYa.login(activity, new LoginModel());
        // After consent, a third login goes straight to the login page without asking again, so
        // loginShown rises to shown + 2.
        assertNull(api.privacyCallback);
        assertEquals(shown + 2, api.loginShown);
    }

    @Test
    public void chargeHandsOrderAndReportsPayResult() throws Exception {
        SdkImplXingYang xingYang = new SdkImplXingYang();
        init(xingYang);
        PayModel pay = new PayModel();
        // PayModel's roleLevel "33" is expected in the order even though the JSON carries an empty
        // RoleLevel.
        pay.roleLevel = "33";
        xingYang.charge(activity, pay, new JSONObject().put("ProductName", "gem").put("ProductDesc", "d")
                .put("Amount", 600).put("ServerName", "一区").put("GameServerId", "s1").put("RoleName", "剑客")
                .put("RoleId", "r9").put("RoleLevel", "").put("Extra_param", "cp1").put("ExtendInfo", "e"));
        assertTrue(api.order.toString().contains("amount=600"));
        assertTrue(api.order.toString().contains("roleLevel=33"));
        assertTrue(api.order.toString().contains("extra_param=cp1"));
        // The stub's pay replies "-1" before returning, so PayFail is reported first; a later "0"
        // through the stored callback gives PaySuccess.
        assertEquals(CallbackCode.CallBack_PayFail, last());
        api.payCallback.callback("0");
        assertEquals(CallbackCode.CallBack_PaySuccess, last());
        api.order = null;
        // JSON with only a product name and amount makes the adapter send no order and report
        // PayFail.
        xingYang.charge(activity, pay, new JSONObject().put("ProductName", "gem").put("Amount", 600));
        assertNull(api.order);
        assertEquals(CallbackCode.CallBack_PayFail, last());
    }

    @Test
    public void yiNiuChargeSendsNoRoleIdLevelOrExtra() throws Exception {
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        init(yiNiu);
        yiNiu.charge(activity, new PayModel(), new JSONObject().put("ProductName", "gem").put("ProductDesc", "d")
                .put("Amount", 600).put("ServerName", "一区").put("GameServerId", "s1").put("RoleName", "剑客")
                .put("RoleId", "r9").put("RoleLevel", "12").put("Extra_param", "cp1").put("ExtendInfo", "e"));
        // YiNiu leaves roleId, roleLevel and extra_param null even though the JSON supplies them.
        assertTrue(api.order.toString().contains("amount=600, serverName=一区, gameServerId=s1, roleName=剑客, "
                + "roleId=null, roleLevel=null, extra_param=null"));
        assertEquals(CallbackCode.CallBack_PayFail, last());
        api.order = null;
        yiNiu.charge(activity, new PayModel(), new JSONObject().put("ProductName", "gem").put("Amount", 600));
        assertNull(api.order);
        assertEquals(CallbackCode.CallBack_PayFail, last());
    }

    @Test
    public void roleReportsHandRoleModelValues() {
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        init(yiNiu);
        // After init, the shared map holds paysdk_promoteid "7".
        assertEquals("7", api.getMap().get("paysdk_promoteid"));
        yiNiu.roleUpgrade(activity, role());
        // Expected order of uploadRole arguments: game id "1024", server id, server name, role
        // name, level.
        assertEquals(Arrays.asList("1024", "s1", "一区", "剑客", "12"), api.role);
        api.role = null;
        SdkImplYouXiYa youXiYa = new SdkImplYouXiYa();
        init(youXiYa);
        youXiYa.roleCreate(activity, role());
        assertEquals(Arrays.asList("1024", "s1", "一区", "剑客", "12"), api.role);
    }

    @Test
    public void logoutOneRestartsLogin() {
        SdkImplXingYang xingYang = new SdkImplXingYang();
        init(xingYang);
        int shown = api.loginShown;
        // A logout result of "0" does not restart login; "1" shows the login page again and stops
        // the floating view.
        api.logoutCallback.logoutResult("0");
        assertEquals(shown, api.loginShown);
        api.floating = true;
        api.logoutCallback.logoutResult("1");
        assertEquals(shown + 1, api.loginShown);
        assertFalse(api.floating);
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        init(yiNiu);
        // The stub keeps only the last logout callback, so after YiNiu's init its handler answers.
        // loginCallback is nulled to prove that handler registers a new one whose result updates
        // YiNiu's user id.
        api.loginCallback = null;
        api.logoutCallback.logoutResult("1");
        assertEquals(shown + 2, api.loginShown);
        api.loginCallback.onFinish(new GPUserResult(1, "acc3", "t"));
        assertEquals("acc3", yiNiu.getUserId());
    }

    @Test
    public void realNameStatusTwoReportsBirthday() {
        SdkImplYouXiYa youXiYa = new SdkImplYouXiYa();
        init(youXiYa);
        AuthenticationResult.AgeStatus = 1;
        api.realNameCallback.authenticationResult(new AuthenticationResult());
        // Age status 1 reports nothing beyond the start code; status 2 reports CallBack_Renzheng
        // with the birthday.
        assertEquals(1, codes.size());
        AuthenticationResult.AgeStatus = 2;
        AuthenticationResult.UserBirthday = "2000-01-01";
        api.realNameCallback.authenticationResult(new AuthenticationResult());
        assertEquals(CallbackCode.CallBack_Renzheng, last());
        assertEquals("2000-01-01", ((Map<?, ?>) lastData).get("birthday"));
    }

    @Test
    public void exitMinusTwoReportsExitGame() {
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        init(yiNiu);
        yiNiu.showExitView(activity);
        // Exit result -1 reports nothing; -2 reports CallBack_LoginExitGame.
        api.exitObsv.onExitFinish(new GPExitResult(-1));
        assertEquals(1, codes.size());
        api.exitObsv.onExitFinish(new GPExitResult(-2));
        assertEquals(CallbackCode.CallBack_LoginExitGame, last());
    }

    @Test
    public void youXiYaControlFlowWaitsForLogin() {
        SdkImplYouXiYa youXiYa = new SdkImplYouXiYa();
        init(youXiYa);
        api.floating = false;
        // controlFlow ignores a request to show the floating view until isLogin is true; after
        // that, true starts it and false stops it.
        youXiYa.controlFlow(activity, true);
        assertFalse(api.floating);
        youXiYa.isLogin = true;
        youXiYa.controlFlow(activity, true);
        assertTrue(api.floating);
        youXiYa.controlFlow(activity, false);
        assertFalse(api.floating);
    }
}
