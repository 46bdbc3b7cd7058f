// Stand-in for the aggregation SDK's client (sdk.newsdk.com.juhesdk.juhexykjsdk), which is not
// served. It logs what it is handed: init answers CallBack_Start, login keeps the listener and
// invents no user (the caller plays the user through getListener()), Pay answers unpaid
// (CallBack_PayExit) at once.
package sdk.newsdk.com.juhesdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

public class juhexykjsdk {

	private static final String TAG = "juhexykjsdk";
	private static juhexykjsdk instance;

	private Context context;
	private JuheXinyouListener listener;

	public static juhexykjsdk getInstance(Context context) {
		if (instance == null) {
			instance = new juhexykjsdk();
		}
		instance.context = context;
		return instance;
	}

	/** 登录时留下的监听，调用方以它扮演用户 */
	public JuheXinyouListener getListener() {
		return listener;
	}

	public void init(JuheIninModel model, JuheXinyouListener listener) {
		Log.d(TAG, "init " + model);
		this.listener = listener;
		listener.onSuccess(JuheXinyouCallBackNumber.CallBack_Start, null);
	}

	public void login(JuheXinyouListener listener) {
		Log.d(TAG, "login, waiting for the user");
		this.listener = listener;
	}

	public void creatRole(JuheCreatRoleModel model, JuheXinyouListener listener) {
		Log.d(TAG, "creatRole " + model);
	}

	public void Pay(JuhePayModel model, JuheXinyouListener listener) {
		Log.d(TAG, "Pay " + model);
		listener.onSuccess(JuheXinyouCallBackNumber.CallBack_PayExit, null);
	}

	public void showFlat() {
		Log.d(TAG, "showFlat");
	}

	public void hindFlat() {
		Log.d(TAG, "hindFlat");
	}

	public void juheonCreate() {
		Log.d(TAG, "juheonCreate " + context);
	}

	public void juheonStart() {
		Log.d(TAG, "juheonStart");
	}

	public void juheonResume() {
		Log.d(TAG, "juheonResume");
	}

	public void juheonRestart() {
		Log.d(TAG, "juheonRestart");
	}

	public void juheonPause() {
		Log.d(TAG, "juheonPause");
	}

	public void juheonStop() {
		Log.d(TAG, "juheonStop");
	}

	public void juheonDestroy() {
		Log.d(TAG, "juheonDestroy");
	}

	public void juheonNewIntent(Intent intent) {
		Log.d(TAG, "juheonNewIntent " + intent);
	}

	public void juheonActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "juheonActivityResult " + requestCode + " " + resultCode + " " + data);
	}
}
