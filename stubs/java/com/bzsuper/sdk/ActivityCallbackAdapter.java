// Stand-in for the U8 host framework's ActivityCallbackAdapter (com.bzsuper.sdk): the activity
// lifecycle methods a plug-in overrides, empty by default.
package com.bzsuper.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
