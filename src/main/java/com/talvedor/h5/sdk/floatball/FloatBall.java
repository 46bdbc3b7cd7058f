/*
 * Keeps one float ball per Activity in a static field. The ball is attached to that Activity's
 * content view when created and stays hidden until show is called. A tap on the ball opens,
 * reopens or closes a FloatViewBar placed to its right in the same horizontal row. hide collapses
 * the bar before hiding the ball. destroy detaches the row and clears the static field when the
 * field points to this object.
 */
package com.talvedor.h5.sdk.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvedor.h5.sdk.interfaces.ActionBarlistener;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.Utils;

/**
 * 悬浮球：贴在游戏 Activity 的内容层左侧，先隐藏，show() 后显示；点击球打开或收起旁边的 FloatViewBar。
 */
public class FloatBall implements ActionBarlistener, View.OnClickListener {
    /**
     * Tied to one Activity. getInstance replaces it when called with a different Activity.
     */
    private static FloatBall instance;

    private Activity mActivity;
    /**
     * Horizontal row holding the ball first, then the bar once the bar has been created.
     */
    private LinearLayout mLayout;
    private FloatViewBar mBar;

    private FloatBall(Activity activity) {
        mActivity = activity;
        mLayout = new LinearLayout(activity);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setVisibility(View.GONE);
        ImageView ivBall = new ImageView(activity);
        ivBall.setImageResource(ResourceUtils.getIdByDrawable(activity, "xxyh_sdk_float_ball"));
        ivBall.setOnClickListener(this);
        // Converts 48dp to pixels, so at density 3.0 each side of the ball is 144 pixels.
        int size = Utils.dip2px(activity, 48);
        mLayout.addView(ivBall, new LinearLayout.LayoutParams(size, size));
        // FrameLayout params with left and vertical-centre gravity, so the row sits at the middle
        // of the content view's left edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mLayout, params);
    }

    /**
     * 当前 Activity 的悬浮球，换了 Activity 或销毁后重新创建。
     */
    public static FloatBall getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new FloatBall(activity);
        }
        return instance;
    }

    /**
     * Returns a FloatBall that is not stored in instance. getInstance never returns it, and its
     * destroy leaves instance unchanged.
     */
    public FloatBall newInstance(Activity activity) {
        return new FloatBall(activity);
    }

    public void show() {
        mLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        closeBar();
        mLayout.setVisibility(View.GONE);
    }

    public void destroy() {
        // Removing the row only when it has a parent lets destroy run twice without error.
        ViewGroup parent = (ViewGroup) mLayout.getParent();
        if (parent != null) {
            parent.removeView(mLayout);
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        // There are three cases. If the bar is shown, it is closed. If the bar exists but is
        // hidden, it is shown. If there is no bar yet, one is built and added, which also shows
        // it.
        if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
            closeBar();
        } else if (mBar != null) {
            mBar.setVisibility(View.VISIBLE);
        } else {
            // 菜单按登录后的配置生成，首次点击时创建
            mBar = new FloatViewBar(mActivity, this);
            mLayout.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void closeBar() {
        if (mBar != null) {
            mBar.setVisibility(View.GONE);
        }
    }
}
