/*
 * Acts as the host for the M5144SDK plug-in: it hands BzSDK the activity and inits the plug-in
 * with pid and gid params. It then calls login, role submission, payment, lifecycle events,
 * logout, account switch and exit in turn. BzSDK's activity callback adapter carries the lifecycle
 * calls, and results appear only in the log, which is routed to stdout.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the U8 host framework: gives BzSDK the game's activity and the plug-in's params, drives
 * M5144SDK and forwards the activity's lifecycle; what the plug-in reports shows in BzSDK's log.
 */
@RunWith(RobolectricTestRunner.class)
public class U8Example {

	@Test
	public void hostDrivesThePlugin() {
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		BzSDK.getInstance().setContext(game);
		Map<String, String> conf = new HashMap<>();
		conf.put("pid", "1001");
		conf.put("gid", "2002");
		M5144SDK sdk = M5144SDK.getInstance();
		sdk.initSDK(game, new SDKParams(conf));
		// The host forwards each activity lifecycle event through this adapter rather than calling
		// the plug-in directly.
		ActivityCallbackAdapter lifecycle = BzSDK.getInstance().getActivityCallback();
		lifecycle.onStart();
		sdk.login();

		UserExtraData role = new UserExtraData();
		role.setRoleID("role-42");
		role.setRoleName("Lin");
		role.setRoleLevel("18");
		role.setServerID("3");
		role.setServerName("S3");
		role.setRoleCreateTime(1704067200L);
		sdk.submitGameData(role);

		// The order carries the same role and server values as the submitted role data.
		PayParams order = new PayParams();
		order.setOrderID("ORD20240101000000000001");
		order.setPrice(30);
		order.setProductId("gem_300");
		order.setProductName("300 gems");
		order.setRoleId("role-42");
		order.setRoleName("Lin");
		order.setRoleLevel(18);
		order.setServerId("3");
		order.setServerName("S3");
		sdk.pay(order);

		lifecycle.onResume();
		lifecycle.onPause();
		lifecycle.onRestart();
		lifecycle.onNewIntent(new Intent("u8.example"));
		lifecycle.onActivityResult(1, Activity.RESULT_OK, null);
		lifecycle.onStop();
		sdk.logout();
		sdk.switchLogin();

		// the exit button ends the process: nothing is pressed
		sdk.exit();
		// Reads back the most recent AlertDialog, which the test takes as the one exit() opened,
		// and reports it without pressing its buttons.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("exit dialog shows: " + dialog.isShowing());
		lifecycle.onDestroy();
	}
}
