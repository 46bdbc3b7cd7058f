/*
 * Builds a horizontal strip of icon-and-label buttons for the floating ball menu. There is one
 * button for each feature the SDK config switches on, plus a logout button added whenever the
 * float-ball config exists. Construction reads the shared ConfigInfo from SdkManager, inflates one
 * item layout per entry and tags each item with a string key. A tap on an item is routed through
 * onClick by that tag. Web features open through showWebView as an activity or a dialog depending
 * on the current orientation, logout opens LogoutDialog, and the bar then hides itself.
 */
package com.talvedor.h5.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.dialog.LogoutDialog;
import com.talvedor.h5.sdk.dialog.WebViewDialog;
import com.talvedor.h5.sdk.interfaces.ActionBarlistener;
import com.talvedor.h5.sdk.listener.ChangeAccountListener;
import com.talvedor.h5.sdk.utils.LogUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FloatViewBar extends LinearLayout implements View.OnClickListener {
    /**
     * Labels of the items added, kept in the same order as the child views.
     */
    private List<String> listStr;
    private Activity mActivity;
    private Context mContext;
    private ConfigInfo configInfo;
    private ActionBarlistener mListener;

    public FloatViewBar(Context context, ActionBarlistener listener) {
        super(context);
        this.mListener=listener;
        listStr = new ArrayList<>();
        // The cast requires the passed context to be an Activity, otherwise construction throws
        // ClassCastException; the activity is later used to start activities and show dialogs.
        mActivity = (Activity) context;
        init();
    }

    private void init() {
        mContext = getContext();
        // Config is read once at construction, so later config changes do not alter the items
        // already built.
        configInfo=SdkManager.getInstance().getConfigInfo();
        setOrientation(LinearLayout.HORIZONTAL);
        initData();
    }

    private void initData() {
        // If the float-ball section is absent, no items are added at all, not even logout, and
        // only the background and padding are applied.
        if (configInfo.getFloatBall() !=null){
            // Each feature is shown only when its flag is exactly the string "yes", so null or a
            // value such as "Yes" leaves it out. The order of these checks is the on-screen order
            // from left to right: gift, recharge, news, customer service, personal center, logout.
            if (configInfo.getFloatBall().getGift() !=null&& configInfo.getFloatBall().getGift().equals("yes")){
                addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_gift"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_gift"), "float_game_gift");
                listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_gift"));
            }
            if (configInfo.getFloatBall().getPaylog() !=null&& configInfo.getFloatBall().getPaylog().equals("yes")){
                addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_recharge"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_recharge"), "float_pay_log");
                listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_recharge"));
            }
            if (configInfo.getFloatBall().getNews() !=null&& configInfo.getFloatBall().getNews().equals("yes")){
                addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_news"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_news"), "float_personal_news");
                listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_news"));
            }
            if (configInfo.getFloatBall().getKefu() !=null&& configInfo.getFloatBall().getKefu().equals("yes")){
                addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_customer_service"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_customer_service"), "float_customer_service");
                listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_customer_service"));
            }
            if (configInfo.getFloatBall().getMy() !=null&& configInfo.getFloatBall().getMy().equals("yes")){
                addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_personal_center"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_personal_center"), "float_personal_center");
                listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_personal_center"));
            }
            // Logout needs no flag and is always the last item whenever the section exists.
            addView(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_float_view_logout"), ResourceUtils.getStringByString(mContext, "xxyh_sdk_logout"), "float_logout");
            listStr.add(ResourceUtils.getStringByString(mContext, "xxyh_sdk_logout"));
        }
        setBackgroundResource(ResourceUtils.getIdByDrawable(mContext, "xxyh_sdk_shape_bg_float_view_bar"));
        // Adds 20 dp of horizontal padding at both ends, which Utils.dip2px converts to pixels for
        // the device density.
        setPadding(Utils.dip2px(mContext, 20), 0, Utils.dip2px(mContext, 20), 0);
    }

    /**
     * Overload taking an icon resource, a label and a tag. It inflates one item, fills it in,
     * makes this bar its click listener and appends it, looking up resource ids by name through
     * ResourceUtils.
     */
    private void addView(int resId, String text, String tag) {
        // Inflating with a null parent means the item root's layout_ attributes are ignored, so
        // addView gives it LinearLayout's default wrap-content params.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getIdByLayout(mContext, "xxyh_sdk_item_float_view_bar"), null);
        ImageView ivIcon = view.findViewById(ResourceUtils.getIdById(mContext, "iv_icon"));
        TextView tvName = view.findViewById(ResourceUtils.getIdById(mContext, "tv_name"));
        ivIcon.setImageResource(resId);
        tvName.setText(text);
        // The tag is the key that onClick matches on, so it must equal one of the literals checked
        // there.
        view.setTag(tag);
        view.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Every item gets a String tag in addView, so the cast holds for clicks coming from items.
        String tag = (String) v.getTag();
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.D("PopupWindow Close");
            }
        };
        // Orientation is read at click time, so rotating the device decides whether the next page
        // opens as an activity or a dialog.
        Configuration configuration=mActivity.getResources().getConfiguration();

        // These are independent ifs rather than else-if, but the tags are distinct, so at most one
        // branch runs per click.
        if (tag.equals("float_game_gift")) {
            showWebView(configuration,configInfo.getFloatBall().getGiftUrl(),ResourceUtils.getStringByString(mContext, "xxyh_sdk_gift"));
        }


        if (tag.equals("float_customer_service")) {
            showWebView(configuration,configInfo.getFloatBall().getKefuUrl(),ResourceUtils.getStringByString(mContext, "xxyh_sdk_customer_service"));
        }
        if (tag.equals("float_personal_center")) {
            showWebView(configuration,configInfo.getFloatBall().getMyUrl(),ResourceUtils.getStringByString(mContext, "xxyh_sdk_personal_center"));
        }
        if (tag.equals("float_personal_news")) {
            showWebView(configuration,configInfo.getFloatBall().getNewsUrl(),ResourceUtils.getStringByString(mContext, "xxyh_sdk_news"));
        }
        if (tag.equals("float_pay_log")) {
            showWebView(configuration,configInfo.getFloatBall().getPaylogUrl(),ResourceUtils.getStringByString(mContext, "xxyh_sdk_recharge"));
        }
        if (tag.equals("float_logout")) {
            LogoutDialog logoutDialog = new LogoutDialog();
            // Choosing the small-account option in the logout dialog asks SdkCenter to show its
            // subsidiary view.
            logoutDialog.setChangeAccountListener(new ChangeAccountListener() {
                @Override
                public void changeSmallAccount() {
                    SdkCenter.getInstance().showSubsidiaryView();
                }
            });
            logoutDialog.showDialog(mActivity);
        }
        // The bar hides after any item tap, including a tag that matches none of the branches.
        setVisibility(View.GONE);
    }
    /**
     * In portrait, the title and url travel as the "title" and "url" extras to WebViewActivity; in
     * any other orientation only the url reaches WebViewDialog, and the title goes unused.
     */
    private void showWebView(Configuration configuration,String url,String title){
        // Portrait opens a full-screen activity, otherwise a dialog is shown
        if (configuration.orientation== Configuration.ORIENTATION_PORTRAIT){
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        }else {
            new WebViewDialog(mActivity,url).showDialog(mActivity);
        }
    }

}
