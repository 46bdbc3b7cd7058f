/*
 * Holds one callback of each kind in a lazily created, process-wide singleton. The game registers
 * its listeners through the setters, and whichever code learns a result fetches the matching
 * listener through its getter and calls it. Each slot keeps only the last listener set, so setting
 * a new one replaces the old. A getter returns null until its setter has run, so callers must
 * check before calling. Most nested interfaces pair a success method with a failure method that
 * takes a message; PayListener adds a third outcome, payExit.
 */
package com.talvedor.sdk;

/**
 * XXY SDK 的结果回调, 每种回调保存一个, 有结果的一方通过 getXxxListener() 回报
 */
public class XXYManagerListener {
    private static XXYManagerListener instance;

    /**
     * Each of the ten listener slots below starts null and is filled only by its setter.
     */
    private InitSdkListener initSdkListener;
    private LoginListener loginListener;
    private ChangeAccountListener changeAccountListener;
    private PayListener payListener;
    private UpdateRoleListener updateRoleListener;
    private SmallToGameListener smallToGameListener;
    private ChangeSmallListener changeSmallListener;
    private RealNameAuthListener realNameAuthListener;
    private UpdatePwdListener updatePwdListener;
    private ExitLoginListener exitLoginListener;

    /**
     * Synchronized so that two threads calling at once cannot each create a separate instance; the
     * first call creates it.
     */
    public static synchronized XXYManagerListener getInstance() {
        if (instance == null) {
            instance = new XXYManagerListener();
        }
        return instance;
    }

    public InitSdkListener getInitSdkListener() {
        return initSdkListener;
    }

    public void setInitSdkListener(InitSdkListener initSdkListener) {
        this.initSdkListener = initSdkListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ChangeAccountListener getChangeAccountListener() {
        return changeAccountListener;
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public UpdateRoleListener getUpdateRoleListener() {
        return updateRoleListener;
    }

    public void setUpdateRoleListener(UpdateRoleListener updateRoleListener) {
        this.updateRoleListener = updateRoleListener;
    }

    public SmallToGameListener getSmallToGameListener() {
        return smallToGameListener;
    }

    public void setSmallToGameListener(SmallToGameListener smallToGameListener) {
        this.smallToGameListener = smallToGameListener;
    }

    public ChangeSmallListener getChangeSmallListener() {
        return changeSmallListener;
    }

    public void setChangeSmallListener(ChangeSmallListener changeSmallListener) {
        this.changeSmallListener = changeSmallListener;
    }

    public RealNameAuthListener getRealNameAuthListener() {
        return realNameAuthListener;
    }

    public void setRealNameAuthListener(RealNameAuthListener realNameAuthListener) {
        this.realNameAuthListener = realNameAuthListener;
    }

    public UpdatePwdListener getUpdatePwdListener() {
        return updatePwdListener;
    }

    public void setUpdatePwdListener(UpdatePwdListener updatePwdListener) {
        this.updatePwdListener = updatePwdListener;
    }

    public ExitLoginListener getExitLoginListener() {
        return exitLoginListener;
    }

    public void setExitLoginListener(ExitLoginListener exitLoginListener) {
        this.exitLoginListener = exitLoginListener;
    }

    //初始化
    public interface InitSdkListener {
        /**
         * Success delivers pid and gid as strings; failure delivers only a message.
         */
        void initSdkSuccess(String pid, String gid);
        void initSdkFail(String message);
    }

    //登录
    public interface LoginListener {
        /**
         * Success hands back uid and token as separate strings, in that order.
         */
        void loginSuccess(String uid, String token);
        void loginFail(String message);
    }

    //切换账号
    public interface ChangeAccountListener {
        void changeAccountSuccess(String uid, String token);
        void changeAccountFail(String message);
    }

    //支付
    public interface PayListener {
        /**
         * Three outcomes: paySuccess carries no data, payFail carries a message, and payExit is a
         * separate case with no arguments, kept apart from failure.
         */
        void paySuccess();
        void payFail(String message);
        void payExit();
    }

    //更新角色
    public interface UpdateRoleListener {
        void updateRoleSuccess();
        void updateRoleFail(String message);
    }

    //小号进入游戏
    public interface SmallToGameListener {
        /**
         * Success reports both uid and smallUid, in that order.
         */
        void smallToGameSuccess(String uid, String smallUid);
        void smallToGameFail(String message);
    }

    //切换小号
    public interface ChangeSmallListener {
        /**
         * Note the argument order: role comes first and uid second, unlike smallToGameSuccess,
         * where uid leads.
         */
        void changeSmallSuccess(String role, String uid);
        void changeSmallFail(String message);
    }

    //实名认证
    public interface RealNameAuthListener {
        void realNameAuthSuccess(String name, String cardNum);
        void realNameAuthFail(String message);
    }

    //修改密码
    public interface UpdatePwdListener {
        /**
         * Both methods take the username; the failure case gets no message text.
         */
        void updatePwdSuccess(String username);
        void updatePwdFail(String username);
    }

    //退出登录
    public interface ExitLoginListener {
        void exitLoginSuccess();
        void exitLoginFail(String message);
    }
}
