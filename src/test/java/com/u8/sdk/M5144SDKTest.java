/*
 * Robolectric tests that drive M5144SDK through the host's BzSDK and the juhexykjsdk channel
 * object. They check results by reading Log output captured by ShadowLog under the tags "BzSDK"
 * and "juhexykjsdk", and the text of the latest toast or dialog. Each test starts from a new
 * M5144SDK initialised with pid 7 and gid 70 on a fresh activity. Channel replies are simulated by
 * calling the listener held by juhexykjsdk directly, so the tests play the channel's part after
 * each SDK call.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;

@RunWith(RobolectricTestRunner.class)
public class M5144SDKTest {

	private Activity activity;
	private M5144SDK sdk;

	@Before
	public void setUp() throws Exception {
		// Static fields outlive a single test inside the Robolectric runner, so the private
		// singleton is cleared by reflection; otherwise a login from an earlier test could show up
		// in isLogined checks.
		Field f = M5144SDK.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is handed to BzSDK before getInstance and initSDK run, so it is already in
		// place when they look it up.
		BzSDK.getInstance().setContext(activity);
		// These two values reappear in the "init pid=7 gid=70" line that the login test expects
		// under the juhexykjsdk tag.
		Map<String, String> conf = new HashMap<>();
		conf.put("pid", "7");
		conf.put("gid", "70");
		sdk = M5144SDK.getInstance();
		sdk.initSDK(activity, new SDKParams(conf));
	}

	/**
	 * Joins every message logged under the tag, one per line. It returns an empty string when
	 * nothing was logged, which loginWithoutNetworkReportsCode0 uses to show that the channel was
	 * never called.
	 */
	private static String logs(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Asks the SDK to log in, then delivers the given callback type and payload to the channel
	 * listener as if the channel had replied.
	 */
	private void login(int type, Object t) {
		sdk.login();
		juhexykjsdk.getInstance(activity).getListener().onSuccess(type, t);
	}

	/**
	 * Only the order id varies between calls, because the pay test accepts or rejects an order by
	 * the id's length.
	 */
	private PayParams order(String orderId) {
		PayParams p = new PayParams();
		p.setOrderID(orderId);
		p.setPrice(6);
		p.setProductId("g1");
		p.setProductName("gold");
		p.setRoleId("r9");
		p.setRoleName("hero");
		p.setRoleLevel(12);
		p.setServerId("s7");
		return p;
	}

	@Test
	public void initReportsSuccess() {
		assertTrue(logs("BzSDK").contains("onResult 1 init success"));
	}

	@Test
	public void loginReportsUserAndFailureLeavesLoggedOut() {
		// A failure reply comes first, and isLogined must stay false afterwards.
		login(JuheXinyouCallBackNumber.CallBack_LoginFail, null);
		assertTrue(logs("juhexykjsdk").contains("init pid=7 gid=70"));
		assertFalse(sdk.isLogined());

		login(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("u1", "ann", "tk"));
		assertTrue(sdk.isLogined());
		// The login result reaches the host as JSON with the keys uid, uname and token, taken from
		// the JuheLoginback fields.
		assertTrue(logs("BzSDK").contains("onLoginResult {\"uid\":\"u1\",\"uname\":\"ann\",\"token\":\"tk\"}"));
	}

	@Test
	public void loginWithoutNetworkReportsCode0() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the test expects code 0 from login and no log at all under
		// juhexykjsdk.
		shadowOf(cm).setActiveNetworkInfo(null);
		sdk.login();
		assertTrue(logs("BzSDK").contains("onResult 0 "));
		assertEquals("", logs("juhexykjsdk"));
	}

	@Test
	public void payNeedsLoginAndLongOrderId() {
		// Before any login, pay reports code 2 even for a 23-character id that is accepted later.
		sdk.pay(order("12345678901234567890123"));
		assertTrue(logs("BzSDK").contains("onResult 2 "));

		login(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("u1", "ann", "tk"));
		// A 22-character id is rejected with a toast, and no Pay line reaches the channel.
		sdk.pay(order("1234567890123456789012"));
		assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
		assertFalse(logs("juhexykjsdk").contains("Pay"));

		// An accepted pay first logs creatRole with the order's role fields, then Pay with the
		// order id as "other", and reports code 33.
		sdk.pay(order("12345678901234567890123"));
		String client = logs("juhexykjsdk");
		assertTrue(client.contains("creatRole roleid=r9 rolename=hero level=12 sid=s7 "));
		assertTrue(client.contains("Pay other=12345678901234567890123 money=6 goodid=g1 goodname=gold roleid=r9 rolename=hero"));
		assertTrue(logs("BzSDK").contains("onResult 33 "));
	}

	@Test
	public void submitGameDataHandsRole() {
		login(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("u1", "ann", "tk"));
		UserExtraData d = new UserExtraData();
		d.setRoleID("r9");
		d.setRoleName("hero");
		d.setRoleLevel("30");
		d.setServerID("7");
		d.setServerName("s1");
		d.setRoleCreateTime(1700000000L);
		// The role level is a string here ("30"), and the server id, server name and create time
		// are expected to pass to creatRole unchanged.
		sdk.submitGameData(d);
		assertTrue(logs("juhexykjsdk").contains("creatRole roleid=r9 rolename=hero level=30"));
		assertTrue(logs("juhexykjsdk").contains("sid=7 sname=s1"));
		assertTrue(logs("juhexykjsdk").contains("createTime=1700000000"));
	}

	@Test
	public void floatViewFollowsLifecycleOnlyAfterLogin() {
		// Before login, resume and pause must not show or hide the floating view.
		BzSDK.getInstance().getActivityCallback().onResume();
		BzSDK.getInstance().getActivityCallback().onPause();
		assertFalse(logs("juhexykjsdk").contains("Flat"));

		login(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("u1", "ann", "tk"));
		// Clearing the logs leaves only the lifecycle lines, so the exact comparison below also
		// checks their order.
		ShadowLog.reset();
		BzSDK.getInstance().getActivityCallback().onResume();
		BzSDK.getInstance().getActivityCallback().onPause();
		assertEquals("showFlat\njuheonResume\nhindFlat\njuheonPause\n", logs("juhexykjsdk"));
	}

	@Test
	public void logoutSwitchCutLoginAndLoginExitReportLogout() {
		// Logout and switchLogin are called while logged out; their onLogout lines count toward
		// the total checked at the end.
		sdk.logout();
		sdk.switchLogin();
		for (int type : new int[]{JuheXinyouCallBackNumber.CallBack_CutLogin, JuheXinyouCallBackNumber.CallBack_LoginExit}) {
			login(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("u1", "ann", "tk"));
			juhexykjsdk.getInstance(activity).getListener().onSuccess(type, null);
			assertFalse(sdk.isLogined());
		}
		// A split with limit -1 keeps trailing empty parts, so length minus one equals the number
		// of onLogout lines. Four are expected over the two direct calls and the two loop events.
		assertEquals(4, logs("BzSDK").split("onLogout", -1).length - 1);
	}

	@Test
	public void exitAsksWithTwoButtons() {
		sdk.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The labels sit on unusual buttons: cancel ("取消") on the positive button and confirm
		// ("确定") on the neutral one.
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismiss is handled on the main looper, so it is idled before isShowing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
