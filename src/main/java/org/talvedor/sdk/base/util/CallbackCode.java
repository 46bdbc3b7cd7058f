/*
 * Integer result codes 1 to 14 that report outcomes to the core. Most pair a success with a
 * failure one higher, such as 3 and 4 for login; the pay group adds 9 as a third value and the
 * LoginExit group spans 12 to 14.
 */
package org.talvedor.sdk.base.util;

/**
 * 回调给聚合SDK核心的结果码
 */
public class CallbackCode {
    public static final int CallBack_Start = 1;
    public static final int CallBack_StartFail = 2;
    public static final int CallBack_Login = 3;
    public static final int CallBack_LoginFail = 4;
    public static final int CallBack_CutLogin = 5;
    public static final int CallBack_CutLoginFail = 6;
    public static final int CallBack_PaySuccess = 7;
    public static final int CallBack_PayFail = 8;
    public static final int CallBack_PayExit = 9;
    public static final int CallBack_Renzheng = 10;
    public static final int CallBack_RenzhengFail = 11;
    public static final int CallBack_LoginExit = 12;
    public static final int CallBack_LoginExitFail = 13;
    public static final int CallBack_LoginExitGame = 14;
}
