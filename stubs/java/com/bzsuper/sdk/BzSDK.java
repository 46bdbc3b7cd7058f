// Stand-in for the U8 host framework's BzSDK (com.bzsuper.sdk), which is not served: it holds the
// game's activity and the plug-in's lifecycle callback, runs work on the main thread and logs
// what the plug-in reports.
package com.bzsuper.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BzSDK {

	private static final String TAG = "BzSDK";
	private static BzSDK instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity context;
	private ActivityCallbackAdapter activityCallback;

	public static BzSDK getInstance() {
		if (instance == null) {
			instance = new BzSDK();
		}
		return instance;
	}

	/** 宿主在游戏 Activity 创建时调用 */
	public void setContext(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	/** 宿主把 Activity 的生命周期转给插件 */
	public ActivityCallbackAdapter getActivityCallback() {
		return activityCallback;
	}

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult " + code + " " + msg);
	}

	public void onLoginResult(String result) {
		Log.d(TAG, "onLoginResult " + result);
	}

	public void onLogout() {
		Log.d(TAG, "onLogout");
	}
}
