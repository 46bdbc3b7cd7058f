/*
 * Declares the operations the aggregation core calls on a channel adapter: initialization, login
 * and re-login, payment with an extra JSON object, exit and real-name screens, the personal view
 * and floating control, role login, creation and upgrade reports, user-id storage, channel name
 * and version, and teardown.
 */
package org.talvedor.sdk.base.inter;

import android.app.Activity;

import org.json.JSONObject;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;

/**
 * 渠道适配器的公共接口, 由聚合SDK核心调用
 */
public interface CommonInterface {
    /**
     * init is the only method here that receives a PolyListener.
     */
    void init(Activity activity, InitModel model, PolyListener polyListener);

    void login(Activity activity, LoginModel loginModel);

    void reLogin(Activity activity, LoginModel loginModel);

    void charge(Activity activity, PayModel payModel, JSONObject obj);

    void showExitView(Activity activity);

    boolean hasExitView();

    void openRealNamePage(Activity activity);

    void setDebug(boolean isDebug);

    boolean showPersonView(Activity activity);

    void controlFlow(Activity activity, boolean isShow);

    void roleLogin(Activity activity, RoleModel roleModel);

    void roleCreate(Activity activity, RoleModel roleModel);

    void roleUpgrade(Activity activity, RoleModel roleModel);

    String getUserId();

    void setUserId(String userId);

    String getChannelVersion();

    String getChannelName();

    void onDestroy(Activity activity);
}
