/*
 * An Android service that keeps one floating ball per Activity in a map, and shows, hides or
 * destroys the ball for a given activity on request. Clients bind to reach the service instance
 * through the binder. They then call init before the other methods, because init creates the map
 * and registers the first activity's ball. showFloat builds a ball for a new activity after a
 * short delay, and onDestroy tears down the balls it holds.
 */
package com.talvedor.h5.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public class FloatViewService extends Service {

    /**
     * Set to true once init has finished.
     */
    private boolean isInitSuccess;

    private FloatBall mFloatView;

    /**
     * Read by init to decide whether the first ball is shown or hidden; hideFloat clears it.
     */
    private boolean isShow;
    private Activity mActivity;

    /**
     * An insertion-ordered map from each activity to its ball. It is created in init, so init must
     * run before showFloat, hideFloat or destroyFloat.
     */
    private Map<Activity, FloatBall> floatMap;

    @Override
    public IBinder onBind(Intent intent) {
        return new FloatViewServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * The ball for a known activity is shown at once. Otherwise creation waits 400 ms on a Handler
     * bound to the calling thread's Looper.
     */
    public void showFloat(final Activity activity) {
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A second call within the 400 ms shows the ball that the first one built.
                    if (floatMap.containsKey(activity)) {
                        floatMap.get(activity).show();
                        return;
                    }
                    // The ball for a new activity comes from newInstance on the object that
                    // getInstance returns, and it is stored so later calls reuse it.
                    FloatBall instance = FloatBall.getInstance(activity);
                    FloatBall floatBall = instance.newInstance(activity);
                    floatBall.show();
                    floatMap.put(activity, floatBall);
                }
            }, 400);
        }
    }

    /**
     * Returned from onBind so bound clients can call this service's methods directly.
     */
    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    /**
     * Each call starts a fresh map that holds only this activity's ball.
     */
    public void init(Activity activity) {
        mActivity = activity;
        floatMap = new LinkedHashMap<>();
        mFloatView = FloatBall.getInstance(activity);
        floatMap.put(activity, mFloatView);
        if (isShow) {
            mFloatView.show();
        } else {
            mFloatView.hide();
        }
        isInitSuccess = true;
    }

    /**
     * Hides the ball but keeps it in the map, so a later showFloat reuses it; an activity that is
     * not in the map is ignored.
     */
    public void hideFloat(Activity activity) {
        isShow = false;
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).hide();
        }
    }

    /**
     * Destroys the activity's ball and drops it from the map, so the next showFloat for that
     * activity builds a new one after the delay.
     */
    public void destroyFloat(Activity activity) {
        if (floatMap.containsKey(activity)) {
            floatMap.get(activity).destroy();
            floatMap.remove(activity);
        }
    }

    @Override
    public void onDestroy() {
        // This destroys the ball created in init and every ball that showFloat added.
        if (mFloatView != null) {
            mFloatView.destroy();
        }
        if (floatMap != null) {
            for (FloatBall floatBall : floatMap.values()) {
                floatBall.destroy();
            }
        }
        super.onDestroy();
    }
}
