/*
 * Checks that SdkImpl3XXY, once inited with an InitModel, passes results reported through
 * XXYManagerListener's sub-listeners on to the callback given to init as a CallbackCode plus a
 * data object, and that it tracks the user id along the way. charge is checked for its log line
 * under tag XXYSdk and for the pay-failure code it reports. The callback records codes and data in
 * parallel lists so each step can check the newest entry.
 */
package com.talvedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.util.CallbackCode;

@RunWith(RobolectricTestRunner.class)
public class SdkImpl3XXYTest {
    /**
     * codes and data grow together, so index i in both belongs to the same callback.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final SdkImpl3XXY sdk = new SdkImpl3XXY();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitModel model = new InitModel();
        model.xy_pid = "p1";
        model.xy_gid = "g1";
        sdk.init(activity, model, (code, d) -> {
            codes.add(code);
            data.add(d);
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> lastMap() {
        // Unchecked cast, so a non-Map entry fails only where a value is read; an empty list
        // throws IndexOutOfBoundsException.
        return (Map<String, String>) data.get(data.size() - 1);
    }

    private int lastCode() {
        return codes.get(codes.size() - 1);
    }

    @Test
    public void accountResultsReachPolyListener() {
        // init itself reports CallBack_Start.
        assertEquals(CallbackCode.CallBack_Start, lastCode());
        XXYManagerListener l = XXYManagerListener.getInstance();
        // The second argument comes back under the key account, the first under uid.
        l.getLoginListener().loginSuccess("u1", "t1");
        assertEquals(CallbackCode.CallBack_Login, lastCode());
        assertEquals("u1", lastMap().get("uid"));
        assertEquals("t1", lastMap().get("account"));
        // Switching accounts reports CallBack_CutLogin and makes the new uid current.
        l.getChangeAccountListener().changeAccountSuccess("u2", "t2");
        assertEquals(CallbackCode.CallBack_CutLogin, lastCode());
        assertEquals("u2", sdk.getUserId());
        // A sub-account switch reports CallBack_Login, not CutLogin, and its second argument
        // becomes the user id.
        l.getChangeSmallListener().changeSmallSuccess("role", "u3");
        assertEquals(CallbackCode.CallBack_Login, lastCode());
        assertEquals("u3", sdk.getUserId());
        l.getRealNameAuthListener().realNameAuthSuccess("张三", "id-9");
        assertEquals(CallbackCode.CallBack_Renzheng, lastCode());
        assertEquals("张三", lastMap().get("realname"));
        assertEquals("id-9", lastMap().get("idCard"));
        // A failed login clears the user id.
        l.getLoginListener().loginFail("bad");
        assertEquals(CallbackCode.CallBack_LoginFail, lastCode());
        assertNull(sdk.getUserId());
        // Logs in again so the exit below has a user id to clear.
        l.getChangeAccountListener().changeAccountSuccess("u2", "t2");
        l.getExitLoginListener().exitLoginSuccess();
        assertEquals(CallbackCode.CallBack_LoginExit, lastCode());
        assertNull(sdk.getUserId());
    }

    @Test
    public void chargeHandsMoneyAndReportsUnpaid() throws Exception {
        PayModel pay = new PayModel();
        pay.serverId = "s1";
        // With money set, the log line must carry roleNumber, money and other (as ext), yet the
        // callback still gets CallBack_PayFail.
        sdk.charge(activity, pay, new JSONObject("{\"money\":600,\"other\":\"o1\",\"roleNumber\":\"r1\"}"));
        assertEquals(CallbackCode.CallBack_PayFail, lastCode());
        assertTrue(logged("roleNumber=r1 money=600 ext=o1"));
        // Clears logs and codes so the second charge is checked on its own.
        ShadowLog.reset();
        codes.clear();
        // Without money no line containing "pay " may be logged; the result is still
        // CallBack_PayFail.
        sdk.charge(activity, pay, new JSONObject("{\"other\":\"o2\"}"));
        assertEquals(CallbackCode.CallBack_PayFail, lastCode());
        assertFalse(logged("pay "));
    }

    private static boolean logged(String text) {
        // Substring match on messages logged under tag XXYSdk.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XXYSdk")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
