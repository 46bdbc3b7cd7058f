package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;

/**
 * Plays the U8 host framework: gives BzSDK the game's activity, fills the plug-in's params,
 * forwards the activity's lifecycle and drives M5144SDK; plays the user through the listener the
 * aggregation client kept.
 */
@RunWith(RobolectricTestRunner.class)
public class U8Example {

	private int mark;

	/** What the plug-in reported to BzSDK since the last call. */
	private String reported() {
		StringBuilder sb = new StringBuilder();
		java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("BzSDK");
		for (int i = mark; i < items.size(); i++) {
			sb.append(items.get(i).msg).append('\n');
		}
		mark = items.size();
		System.out.print("  -> BzSDK got: " + (sb.length() == 0 ? "nothing\n" : sb));
		return sb.toString();
	}

	private static void step(String s) {
		System.out.println("== " + s);
	}

	@Test
	public void playHost() {
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		BzSDK.getInstance().setContext(game);
		Map<String, String> conf = new HashMap<>();
		conf.put("pid", "1001");
		conf.put("gid", "2002");
		M5144SDK sdk = M5144SDK.getInstance();

		step("initSDK");
		sdk.initSDK(game, new SDKParams(conf));
		assertTrue(reported().contains("onResult 1 init success"));
		ActivityCallbackAdapter lifecycle = BzSDK.getInstance().getActivityCallback();
		lifecycle.onStart();

		step("login, the user gives up");
		sdk.login();
		JuheXinyouListener user = juhexykjsdk.getInstance(game).getListener();
		user.onSuccess(JuheXinyouCallBackNumber.CallBack_LoginFail, null);
		reported();
		System.out.println("  isLogined=" + sdk.isLogined());
		assertFalse(sdk.isLogined());

		step("pay before login");
		PayParams order = new PayParams();
		order.setOrderID("ORD20240101000000000001");
		order.setPrice(30);
		order.setProductId("gem_300");
		order.setProductName("300 gems");
		order.setRoleId("role-42");
		order.setRoleName("Lin");
		order.setRoleLevel(18);
		order.setServerName("S3");
		sdk.pay(order);
		assertTrue(reported().contains("onResult 2 "));

		step("onResume/onPause before login: no float view");
		lifecycle.onResume();
		lifecycle.onPause();

		step("login, the user signs in");
		sdk.login();
		user = juhexykjsdk.getInstance(game).getListener();
		user.onSuccess(JuheXinyouCallBackNumber.CallBack_Login, new JuheLoginback("88001", "lin_player", "tok-abc"));
		assertTrue(reported().contains("onLoginResult {\"uid\":\"88001\",\"uname\":\"lin_player\",\"token\":\"tok-abc\"}"));
		System.out.println("  isLogined=" + sdk.isLogined());
		assertTrue(sdk.isLogined());

		step("submitGameData");
		UserExtraData role = new UserExtraData();
		role.setRoleID("role-42");
		role.setRoleName("Lin");
		role.setRoleLevel("18");
		role.setServerName("S3");
		role.setRoleCreateTime(1704067200L);
		sdk.submitGameData(role);
		reported();

		step("pay with a short order id");
		PayParams shortOrder = new PayParams();
		shortOrder.setOrderID("ORD1");
		sdk.pay(shortOrder);
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());
		assertEquals("", reported());

		step("pay with a 23-character order id");
		sdk.pay(order);
		assertTrue(reported().contains("onResult 33 "));

		step("lifecycle after login: float view shows and hides");
		lifecycle.onResume();
		lifecycle.onPause();
		lifecycle.onRestart();
		lifecycle.onNewIntent(new Intent("u8.example"));
		lifecycle.onActivityResult(1, Activity.RESULT_OK, null);
		lifecycle.onStop();

		step("logout and switchLogin");
		sdk.logout();
		sdk.switchLogin();
		assertEquals("onLogout\nonLogout\n", reported());

		step("exit (the confirm button would end the process: not pressed)");
		sdk.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString();
		String neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString();
		System.out.println("  dialog showing=" + dialog.isShowing() + " buttons: " + positive + " / " + neutral);
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  after 取消: showing=" + dialog.isShowing());
		assertFalse(dialog.isShowing());
		lifecycle.onDestroy();
	}
}
