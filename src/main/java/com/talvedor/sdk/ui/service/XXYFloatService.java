/*
 * Shows a draggable floating ball in a window above other apps and, when the ball is tapped, a
 * centered panel with the user's profile figures and a grid of shortcuts that open SDK screens or
 * a web page. onCreate builds the ball window and fills the shortcut list from AppConfig switches.
 * onStartCommand starts an online-time upload timer, shows or hides the ball, and on Android M+
 * polls once a second for overlay permission before adding the ball through the handler. A
 * countdown fades the ball when it is idle. EventBus code-3 events refresh an open panel, and
 * onDestroy removes both windows and cancels the timers.
 */
package com.talvedor.sdk.ui.service;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvedor.sdk.XXYApplication;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.adapter.XXYFloatAdapter;
import com.talvedor.sdk.bean.XXYFloatBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.imageloader.ImageLoaderUtil;
import com.talvedor.sdk.ui.XXYCustomerActivity;
import com.talvedor.sdk.ui.XXYWebActivity;
import com.talvedor.sdk.ui.message.XXYChatActivity;
import com.talvedor.sdk.ui.mine.XXYMineActivity;
import com.talvedor.sdk.ui.mine.wallet.XXYMineWalletActivity;
import com.talvedor.sdk.ui.small.XXYSmallManagerActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ScreenUtils;
import com.talvedor.sdk.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XXYFloatService extends Service {
    private static final String TAG = "XXYFloatService";
    //定义浮动窗口布局
    private LinearLayout mFloatLayout;
    /**
     * Layout params of the ball window. Because gravity is RIGHT|BOTTOM, x and y are distances
     * from the right and bottom screen edges, which is why the drag code subtracts finger
     * movement.
     */
    private WindowManager.LayoutParams wmParams;
    //创建浮动窗口设置布局参数的对象
    private WindowManager mWindowManager;
    /**
     * Image inside mFloatLayout that receives touches and clicks. Its visibility is set by
     * onStartCommand and hidden by panel actions.
     */
    private ImageView mFloatView;
    //读取手机屏幕的大小宽度
    private int screenWidth;
    /**
     * Permission-polling timer. It is created only on M+ while overlay permission is missing, and
     * is cancelled once the ball is queued for adding or in onDestroy.
     */
    private Timer timer;
    /**
     * True once mFloatLayout is attached to the window manager. onDestroy relies on it, because
     * removing a view that was never added throws IllegalArgumentException.
     */
    private boolean isAddWindows;
    /**
     * Fades the ball 2.5 s after it was started. It is cancelled on touch-down and restarted on
     * touch-up.
     */
    private MyCountDownTimer myCountDownTimer;

    //浮窗列表
    private List<XXYFloatBean> data = new ArrayList<>();
    //浮窗详情
    private View dialogView;
    /**
     * Rebuilt on every showDialog call, together with dialogWindowManager.
     */
    private WindowManager.LayoutParams dialogParams;
    private WindowManager dialogWindowManager;
    //浮窗详情控件
    private CircleImageView xxy_float_header;
    /**
     * Panel views are kept as fields so mainThreadEvent can rewrite them. They stay null until
     * showDialog first runs.
     */
    private TextView xxy_float_nickName;
    private TextView xxy_float_vipLevel;
    private ImageView xxy_float_starVip;
    private TextView xxy_float_integral;
    private TextView xxy_float_platform;
    private TextView xxy_float_count;

    //获得悬浮窗权限后在主线程添加悬浮窗
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler was created during service construction, which happens on the main thread,
        // so this adds the window there rather than on the timer thread. The message content is
        // ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWindowManager.addView(mFloatLayout, wmParams);
            isAddWindows = true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Total of 2500 ms with 1000 ms ticks. onTick does nothing, so only onFinish matters.
        myCountDownTimer = new MyCountDownTimer(2500, 1000);
        myCountDownTimer.start();
        createFloatView();
        if (AppConfig.isIsOpenSmall()) {
            data.add(new XXYFloatBean("smallManager", "小号", MResource.getDrawableId("xxy_icon_float_small")));
        }
        if (AppConfig.isIsOpenWallet()) {
            data.add(new XXYFloatBean("mineWallet", "钱包", MResource.getDrawableId("xxy_icon_float_wallet")));
        }
        if (AppConfig.isIsOpenHome()) {
            data.add(new XXYFloatBean("mineHome", "我的", MResource.getDrawableId("xxy_icon_float_mine")));
        }
        if (AppConfig.isIsOpenCustomer()) {
            data.add(new XXYFloatBean("contactCustomer", "客服", MResource.getDrawableId("xxy_icon_float_customer")));
        }
        // Custom entries are labelled customFunc0, customFunc1 and so on, after the built-in ones.
        // These labels match no built-in case in the grid click handler, so each one opens its URL
        // in the web activity.
        if (AppConfig.getBallFunc() != null && AppConfig.getBallFunc().size() > 0) {
            for (int i = 0; i < AppConfig.getBallFunc().size(); i++) {
                data.add(new XXYFloatBean("customFunc" + i, AppConfig.getBallFunc().get(i).getName(), AppConfig.getBallFunc().get(i).getImg(), AppConfig.getBallFunc().get(i).getUrl()));
            }
        }
    }

    //在线时长统计
    private Timer onLineTimer;
    /**
     * Seconds. It is used both as the timer period (×1000 ms) and as the amount added per run.
     */
    private final int timeInterval = 10;
    private int onLineTime;
    /**
     * Runs on the Timer's background thread and uploads the running total. The first run fires
     * immediately and reports 10, then 20 after 10 s, 30 after 20 s, and so on.
     */
    private final TimerTask onLineTimeTimerTask = new TimerTask() {
        @Override
        public void run() {
            onLineTime = onLineTime + timeInterval;
            XXYSdk.getInstance().uploadUserOnlineTime(onLineTime);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command resets the total to 0, while the single timer keeps running. The null
        // check matters because a TimerTask can be scheduled only once; a second schedule would
        // throw IllegalStateException.
        onLineTime = 0;
        if (onLineTimer == null) {
            onLineTimer = new Timer();
            onLineTimer.schedule(onLineTimeTimerTask, 0, timeInterval * 1000);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Starts polling only when permission is missing and no poll timer is already running.
            if (!Settings.canDrawOverlays(this) && timer == null) {
                timer = new Timer();
                timer.schedule(timerTask, 0, 1000);
            }
        }
        // A null intent leaves the ball's visibility unchanged. A missing isShow extra defaults to
        // false and hides the ball.
        if (intent != null) {
            boolean isShow = intent.getBooleanExtra("isShow", false);
            if (isShow) {
                mFloatView.setVisibility(View.VISIBLE);
            } else {
                mFloatView.setVisibility(View.GONE);
            }
        }
        XXYSdk.getInstance().uploadNetInfo();
        // If the process is killed, the system will not recreate this service on its own.
        return START_NOT_STICKY;
    }

    /**
     * The Timer thread may not touch the window manager, so this task posts to the main-thread
     * handler. It cancels its own timer right after posting so only one add message is sent.
     */
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(XXYFloatService.this)) {
                    if (mFloatLayout != null) {
                        if (!isAddWindows) {
                            handler.sendEmptyMessage(0);
                            timer.cancel();
                        }
                    }
                }
            }
        }
    };

    /**
     * The window type depends on the API level: application overlay on O+, phone type on N, toast
     * below N. FLAG_NOT_FOCUSABLE lets key input reach the app underneath. FLAG_LAYOUT_NO_LIMITS
     * lets the ball sit partly off screen after snapping.
     */
    private void createFloatView() {
        //获取WindowManager服务
        wmParams = new WindowManager.LayoutParams();
        //获取的是WindowManagerImpl.CompatModeWrapper
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //设置图片格式
        wmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        //调整悬浮窗口至右下角
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        //设置x、y初始值，相对于gravity
        wmParams.x = 0;
        // Starts flush with the right edge, 150 px above the bottom.
        wmParams.y = 150;
        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(MResource.getLayoutId("xxy_float_ball"), null);
        mFloatView = mFloatLayout.findViewById(MResource.getViewId("xxy_float_ball_image"));
        // An empty configured image URL falls back to the bundled drawable.
        if (MyUtil.isEmpty(AppConfig.getBalledImg())) {
            mFloatView.setImageResource(MResource.getDrawableId("xxy_icon_float_ball"));
        } else {
            ImageLoaderUtil.getInstance(this).loadImage(AppConfig.getBalledImg(), mFloatView);
        }
        // On M+ adding an overlay without permission fails, so the add is deferred to timerTask.
        // Below M no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                //添加mFloatLayout
                mWindowManager.addView(mFloatLayout, wmParams);
                isAddWindows = true;
            } else {
                isAddWindows = false;
            }
        } else {
            //添加mFloatLayout
            mWindowManager.addView(mFloatLayout, wmParams);
            isAddWindows = true;

        }
        //测量浮动窗口尺寸
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //设置监听浮动窗口的触摸移动
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Last pointer position in screen pixels, updated after every move so each move
            // applies only the delta since the previous event.
            private int rawX;
            private int rawY;
            // Finger x plus half the ball width at the last move. A tap with no move keeps the
            // previous value, which starts at 0.
            private int leftDistance;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the click listener still receive taps.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e(TAG, "ACTION_DOWN");
                        // Touch-down restores full opacity and stops the pending fade.
                        mFloatLayout.setAlpha(1.0f);
                        myCountDownTimer.cancel();
                        rawX = (int) event.getRawX();
                        rawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.e(TAG, "ACTION_MOVE");
                        // Offsets run from the right and bottom edges, so movement is subtracted.
                        // Example: x=0 and the finger moves from rawX 500 to 470, so moveX=-30 and
                        // x becomes 30, placing the ball 30 px further from the right edge.
                        int moveX = (int) (event.getRawX() - rawX);
                        int moveY = (int) (event.getRawY() - rawY);
                        leftDistance = (int) event.getRawX() + mFloatView.getMeasuredWidth() / 2;
                        wmParams.x = wmParams.x - moveX;
                        wmParams.y = wmParams.y - moveY;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        rawX = (int) event.getRawX();
                        rawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e(TAG, "ACTION_UP");
                        myCountDownTimer.start();
                        // Example with screenWidth 1080 and a ball 100 wide, released at rawX 300:
                        // leftDistance is 350. If x is 730, then 730 > 350 and x becomes 1030,
                        // leaving half the ball past the left edge. Otherwise x is -50, leaving
                        // half the ball past the right edge.
                        if (wmParams.x > leftDistance) {
                            wmParams.x = screenWidth - mFloatView.getMeasuredWidth() / 2;
                        } else {
                            wmParams.x = -mFloatView.getMeasuredWidth() / 2;
                        }
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                }
                return false;
            }
        });
        //设置监听浮动窗口点击
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel first shows the values already in AppConfig. Code-3 events then
                // rewrite those fields in place while the panel views exist.
                showDialog();
                XXYSdk.getInstance().getUserInfo();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThreadEvent(EventBusEvent<Object> event) {
        switch (event.getCode()) {
            case 3:
                if (xxy_float_header != null) {
                    ImageLoaderUtil.getInstance(this).loadImage(AppConfig.getHeaderImg(), xxy_float_header);
                    xxy_float_nickName.setText(AppConfig.getNickName());
                    xxy_float_vipLevel.setText(String.valueOf(AppConfig.getVipLevel()));
                    if (AppConfig.isIsStarVip()) {
                        xxy_float_starVip.setVisibility(View.VISIBLE);
                    } else {
                        xxy_float_starVip.setVisibility(View.GONE);
                    }
                    xxy_float_integral.setText(String.valueOf(AppConfig.getIntegral()));
                    xxy_float_platform.setText(String.valueOf(AppConfig.getCoin()));
                    xxy_float_count.setText(String.valueOf(AppConfig.getCount()));
                }
                break;
        }
    }

    private void showDialog() {
        // Removes the previous panel window before building a new one, so at most one panel window
        // is attached. Panels hidden by back, close or an item stay attached until the next tap or
        // onDestroy.
        if (dialogView != null) {
            dialogWindowManager.removeView(dialogView);
        }
        //获取WindowManager服务
        dialogParams = new WindowManager.LayoutParams();
        //获取的是WindowManagerImpl.CompatModeWrapper
        dialogWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        //设置window type
        dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialogParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //设置图片格式
        dialogParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        dialogParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        //调整悬浮窗口至中心
        dialogParams.gravity = Gravity.CENTER;
        //设置悬浮窗口长宽数据
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        dialogView = inflater.inflate(MResource.getLayoutId("xxy_float_content"), null);
        xxy_float_header = dialogView.findViewById(MResource.getViewId("xxy_float_header"));
        xxy_float_nickName = dialogView.findViewById(MResource.getViewId("xxy_float_nickName"));
        xxy_float_vipLevel = dialogView.findViewById(MResource.getViewId("xxy_float_vipLevel"));
        xxy_float_starVip = dialogView.findViewById(MResource.getViewId("xxy_float_starVip"));
        xxy_float_integral = dialogView.findViewById(MResource.getViewId("xxy_float_integral"));
        xxy_float_platform = dialogView.findViewById(MResource.getViewId("xxy_float_platform"));
        xxy_float_count = dialogView.findViewById(MResource.getViewId("xxy_float_count"));
        TextView xxy_float_news = dialogView.findViewById(MResource.getViewId("xxy_float_news"));
        GridView xxy_float_gridView = dialogView.findViewById(MResource.getViewId("xxy_float_gridView"));
        TextView xxy_float_close = dialogView.findViewById(MResource.getViewId("xxy_float_close"));
        TextView xxy_float_back = dialogView.findViewById(MResource.getViewId("xxy_float_back"));
        // Fills the same fields that mainThreadEvent refreshes.
        ImageLoaderUtil.getInstance(this).loadImage(AppConfig.getHeaderImg(), xxy_float_header);
        xxy_float_nickName.setText(AppConfig.getNickName());
        xxy_float_vipLevel.setText(String.valueOf(AppConfig.getVipLevel()));
        if (AppConfig.isIsStarVip()) {
            xxy_float_starVip.setVisibility(View.VISIBLE);
        } else {
            xxy_float_starVip.setVisibility(View.GONE);
        }
        xxy_float_integral.setText(String.valueOf(AppConfig.getIntegral()));
        xxy_float_platform.setText(String.valueOf(AppConfig.getCoin()));
        xxy_float_count.setText(String.valueOf(AppConfig.getCount()));
        if (AppConfig.isIsOpenNews()) {
            xxy_float_news.setVisibility(View.VISIBLE);
        } else {
            xxy_float_news.setVisibility(View.GONE);
        }
        // The adapter is given the same list that the click handler indexes by position.
        XXYFloatAdapter floatAdapter = new XXYFloatAdapter(XXYFloatService.this, data);
        xxy_float_gridView.setAdapter(floatAdapter);
        xxy_float_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides both the panel and the ball before launching. The ball stays hidden until
                // a start command arrives with isShow true. Starting an activity from a service
                // requires FLAG_ACTIVITY_NEW_TASK.
                dialogView.setVisibility(View.GONE);
                mFloatView.setVisibility(View.GONE);
                // The four built-in labels open their screens. Any other label, meaning every
                // customFunc entry, opens the web activity with that entry's name and URL.
                switch (data.get(position).getLabel()) {
                    case "smallManager":
                        Intent smallIntent = new Intent(XXYApplication.getInstance(), XXYSmallManagerActivity.class);
                        smallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        XXYFloatService.this.startActivity(smallIntent);
                        break;
                    case "mineWallet":
                        Intent walletIntent = new Intent(XXYApplication.getInstance(), XXYMineWalletActivity.class);
                        walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        XXYFloatService.this.startActivity(walletIntent);
                        break;
                    case "mineHome":
                        Intent mineIntent = new Intent(XXYApplication.getInstance(), XXYMineActivity.class);
                        mineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        XXYFloatService.this.startActivity(mineIntent);
                        break;
                    case "contactCustomer":
                        Intent customerIntent = new Intent(XXYApplication.getInstance(), XXYCustomerActivity.class);
                        customerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        customerIntent.putExtra("isFloat", true);
                        XXYFloatService.this.startActivity(customerIntent);
                        break;
                    default:
                        Intent customFuncIntent = new Intent(XXYApplication.getInstance(), XXYWebActivity.class);
                        customFuncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        customFuncIntent.putExtra("title", data.get(position).getName());
                        customFuncIntent.putExtra("url", data.get(position).getUrl());
                        XXYFloatService.this.startActivity(customFuncIntent);
                        break;
                }
            }
        });
        // Opens the chat screen and hides the ball and the panel, the same way a grid item does.
        xxy_float_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatView.setVisibility(View.GONE);
                dialogView.setVisibility(View.GONE);
                Intent intent = new Intent(XXYApplication.getInstance(), XXYChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                XXYFloatService.this.startActivity(intent);
            }
        });
        // Close hides both the ball and the panel. Back below hides only the panel and leaves the
        // ball on screen.
        xxy_float_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatView.setVisibility(View.GONE);
                dialogView.setVisibility(View.GONE);
            }
        });
        xxy_float_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
            }
        });
        //添加dialogView
        dialogWindowManager.addView(dialogView, dialogParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        EventBusUtils.unregister(this);
        if (mFloatLayout != null && isAddWindows) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }
        if (dialogView != null) {
            dialogWindowManager.removeView(dialogView);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (onLineTimer != null) {
            onLineTimer.cancel();
        }
    }

    /**
     * onTick is empty. onFinish drops the ball to 40% opacity. Calling start() again after a touch
     * restarts the full 2.5 s.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            mFloatLayout.setAlpha(0.4f);
        }
    }
}
