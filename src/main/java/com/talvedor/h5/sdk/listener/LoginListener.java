package com.talvedor.h5.sdk.listener;

/**
 * 游戏的登录回调
 */
public interface LoginListener {
    /**
     * 登录成功并选择小号进入游戏
     *
     * @param uid          用户id
     * @param subsidiaryId 所选小号的id
     * @param sessionId    登录会话（auth cookie 的值）
     */
    void onSuccess(String uid, String subsidiaryId, String sessionId);

    void onError(String msg);

    void onLogout();
}
