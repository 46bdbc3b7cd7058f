package org.talvedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.talvedor.sdk.base.impl.SdkImpLvKe;
import org.talvedor.sdk.base.impl.SdkImplJiGuang;
import org.talvedor.sdk.base.impl.SdkImplXingYang;
import org.talvedor.sdk.base.impl.SdkImplYiNiu;
import org.talvedor.sdk.base.impl.SdkImplYouXiYa;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;

/**
 * Plays the aggregation SDK's core: drives each channel adapter through init, login, charge, role
 * reports, controlFlow and exit, plays the channel's user through the callbacks the stand-ins kept,
 * and prints what reached the PolyListener.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregationExample {

    private Activity activity;
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final PolyListener listener = (code, value) -> {
        System.out.println("  PolyListener.onSuccess(" + code + ", " + value + ")");
        codes.add(code);
        data.add(value);
    };

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private int last() {
        return codes.get(codes.size() - 1);
    }

    private Object lastData() {
        return data.get(data.size() - 1);
    }

    private InitModel initModel() {
        InitModel model = new InitModel();
        model.xy_pid = "1";
        model.xy_gid = "2";
        return model;
    }

    private RoleModel role() {
        RoleModel role = new RoleModel();
        role.serverId = "s1";
        role.serverName = "一区";
        role.roleId = "r100";
        role.roleName = "剑客";
        role.roleLevel = "12";
        return role;
    }

    private PayModel payModel() {
        PayModel pay = new PayModel();
        pay.serverId = "s1";
        pay.roleName = "剑客";
        pay.roleLevel = "12";
        return pay;
    }

    private JSONObject mcOrder() throws Exception {
        return new JSONObject().put("ProductName", "60钻石").put("ProductDesc", "钻石").put("Amount", 600)
                .put("ServerName", "一区").put("GameServerId", "s1").put("RoleName", "剑客")
                .put("RoleId", "r100").put("RoleLevel", "").put("Extra_param", "cp-order-1")
                .put("ExtendInfo", "ext");
    }

    @Test
    public void lvKe() throws Exception {
        System.out.println("== LvKe ==");
        SdkImpLvKe lvKe = new SdkImpLvKe();
        lvKe.onCreateApplication(activity.getApplication());
        lvKe.init(activity, initModel(), listener);
        assertEquals(CallbackCode.CallBack_Start, last());

        lvKe.login(activity, new LoginModel());
        System.out.println("-- the channel's user signs in");
        LvkeApi.loginCallBack.onLoginSuccess(new LoginBean("lk-1001", "player1", "tok-1"));
        assertEquals(CallbackCode.CallBack_Login, last());
        Map<?, ?> user = (Map<?, ?>) lastData();
        assertEquals("lk-1001", user.get("uid"));
        assertEquals("player1", user.get("username"));
        assertEquals("tok-1", user.get("token"));
        System.out.println("-- the channel's user cancels");
        LvkeApi.loginCallBack.onLoginFailed("用户取消");
        assertEquals(CallbackCode.CallBack_LoginFail, last());

        lvKe.charge(activity, payModel(), new JSONObject().put("money", 600).put("cp_order", "cp-order-1"));
        System.out.println("  LvkeApi was handed pay " + LvkeApi.payParams);
        assertEquals("600", LvkeApi.payParams.get("money"));

        lvKe.roleCreate(activity, role());
        assertEquals("create", LvkeApi.roleEvent);
        lvKe.roleUpgrade(activity, role());
        System.out.println("  LvkeApi was handed role " + LvkeApi.roleEvent + " " + LvkeApi.roleInfo);
        assertEquals("levelUp", LvkeApi.roleEvent);
        assertEquals("12", LvkeApi.roleInfo.get("level"));
        lvKe.controlFlow(activity, true);
        lvKe.showExitView(activity);
    }

    /** The MCApi jobs the three MCApi channels share, after init and a signed-in user. */
    private void mcJobs(SdkImplJiGuang adapter, MCApi api, boolean realName) throws Exception {
        adapter.charge(activity, payModel(), mcOrder());
        System.out.println("  MCApi was handed " + api.order);
        assertEquals(CallbackCode.CallBack_PayFail, last());

        adapter.roleLogin(activity, role());
        System.out.println("  MCApi was handed role " + api.role);
        assertEquals("1024", api.role.get(0));
        assertEquals("剑客", api.role.get(3));

        adapter.controlFlow(activity, true);
        assertTrue(api.floating);
        adapter.controlFlow(activity, false);
        assertFalse(api.floating);

        int shown = api.loginShown;
        System.out.println("-- the channel's user logs out");
        api.logoutCallback.logoutResult("1");
        assertEquals(shown + 1, api.loginShown);

        if (realName) {
            System.out.println("-- the channel's user passes real-name check");
            AuthenticationResult.AgeStatus = 2;
            AuthenticationResult.UserBirthday = "2000-01-01";
            api.realNameCallback.authenticationResult(new AuthenticationResult());
            assertEquals(CallbackCode.CallBack_Renzheng, last());
            assertEquals("2000-01-01", ((Map<?, ?>) lastData()).get("birthday"));
        }

        adapter.showExitView(activity);
        System.out.println("-- the channel's user confirms exit");
        api.exitObsv.onExitFinish(new GPExitResult(-2));
        assertEquals(CallbackCode.CallBack_LoginExitGame, last());
    }

    private void signIn(CommonInterface adapter, MCApi api, String uid) {
        System.out.println("-- the channel's user signs in");
        api.loginCallback.onFinish(new GPUserResult(1, uid, "tok-" + uid));
        assertEquals(CallbackCode.CallBack_Login, last());
        assertEquals(uid, ((Map<?, ?>) lastData()).get("uid"));
        assertEquals(uid, adapter.getUserId());
    }

    @Test
    public void xingYang() throws Exception {
        System.out.println("== XingYang ==");
        MCApi api = MCApiFactory.getMCApi();
        SdkImplXingYang xingYang = new SdkImplXingYang();
        xingYang.onCreateApplication(activity.getApplication());
        xingYang.init(activity, initModel(), listener);
        assertEquals(CallbackCode.CallBack_Start, last());
        int shown = api.loginShown;
        xingYang.login(activity, new LoginModel());
        assertEquals(shown + 1, api.loginShown);
        signIn(xingYang, api, "xy-2001");
        mcJobs(xingYang, api, true);
    }

    @Test
    public void yiNiu() throws Exception {
        System.out.println("== YiNiu ==");
        MCApi api = MCApiFactory.getMCApi();
        SdkImplYiNiu yiNiu = new SdkImplYiNiu();
        yiNiu.init(activity, initModel(), listener);
        System.out.println("  MCApi map " + api.getMap());
        assertEquals(CallbackCode.CallBack_Start, last());
        assertEquals("http://127.0.0.1:8080/", api.getMap().get("paysdk_address"));
        yiNiu.login(activity, new LoginModel());
        System.out.println("-- the channel's login fails");
        api.loginCallback.onFinish(new GPUserResult(0, null, null));
        assertEquals(CallbackCode.CallBack_LoginFail, last());
        yiNiu.reLogin(activity, new LoginModel());
        signIn(yiNiu, api, "yn-3001");
        mcJobs(yiNiu, api, false);
    }

    @Test
    public void youXiYa() throws Exception {
        System.out.println("== YouXiYa ==");
        MCApi api = MCApiFactory.getMCApi();
        SdkImplYouXiYa youXiYa = new SdkImplYouXiYa();
        youXiYa.init(activity, initModel(), listener);
        assertEquals(CallbackCode.CallBack_Start, last());
        int shown = api.loginShown;
        api.privacyCallback = null;
        youXiYa.login(activity, new LoginModel());
        assertNotNull(api.privacyCallback);
        assertEquals(shown, api.loginShown);
        System.out.println("-- the channel's user accepts the privacy terms");
        api.privacyCallback.userPrivacy(1);
        assertEquals(shown + 1, api.loginShown);
        signIn(youXiYa, api, "yx-4001");

        api.privacyCallback = null;
        youXiYa.reLogin(activity, new LoginModel());
        System.out.println("  second login asked for privacy: " + (api.privacyCallback != null));
        assertEquals(null, api.privacyCallback);
        assertEquals(shown + 2, api.loginShown);
        mcJobs(youXiYa, api, true);
    }
}
