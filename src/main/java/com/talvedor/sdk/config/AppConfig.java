/*
 * Keeps floating-window switches, the custom function list, image addresses and the user's profile
 * numbers in static fields, so any code in the process can read them without an instance. Values
 * live only in memory: they start as false, 0 or null and hold whatever was set last, with no
 * persistence or validation. Boolean getters carry a doubled prefix, such as isIsOpenSmall, which
 * matches fields that already start with is.
 */
package com.talvedor.sdk.config;

import com.talvedor.sdk.bean.XXYInitSystemBean;

import java.util.List;

/**
 * 浮窗开关、浮窗功能、图片与用户数据
 */
public class AppConfig {
    //浮窗开关: 小号
    private static boolean isOpenSmall;
    //钱包
    private static boolean isOpenWallet;
    //我的
    private static boolean isOpenHome;
    //客服
    private static boolean isOpenCustomer;
    //消息
    private static boolean isOpenNews;
    //浮窗自定义功能
    private static List<XXYInitSystemBean.BallFunc> ballFunc;
    //浮球图片
    private static String balledImg;
    //用户头像
    private static String headerImg;
    //昵称
    private static String nickName;
    //VIP等级
    private static int vipLevel;
    //星级VIP
    private static boolean isStarVip;
    //积分
    private static int integral;
    //平台币
    private static int coin;
    //数量
    private static int count;

    /**
     * Reads false until setIsOpenSmall is called.
     */
    public static boolean isIsOpenSmall() {
        return isOpenSmall;
    }

    public static void setIsOpenSmall(boolean isOpenSmall) {
        AppConfig.isOpenSmall = isOpenSmall;
    }

    public static boolean isIsOpenWallet() {
        return isOpenWallet;
    }

    public static void setIsOpenWallet(boolean isOpenWallet) {
        AppConfig.isOpenWallet = isOpenWallet;
    }

    public static boolean isIsOpenHome() {
        return isOpenHome;
    }

    public static void setIsOpenHome(boolean isOpenHome) {
        AppConfig.isOpenHome = isOpenHome;
    }

    public static boolean isIsOpenCustomer() {
        return isOpenCustomer;
    }

    public static void setIsOpenCustomer(boolean isOpenCustomer) {
        AppConfig.isOpenCustomer = isOpenCustomer;
    }

    public static boolean isIsOpenNews() {
        return isOpenNews;
    }

    public static void setIsOpenNews(boolean isOpenNews) {
        AppConfig.isOpenNews = isOpenNews;
    }

    /**
     * Returns the stored list itself, so a change made by a caller affects what later readers see;
     * it is null until set.
     */
    public static List<XXYInitSystemBean.BallFunc> getBallFunc() {
        return ballFunc;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public static void setBallFunc(List<XXYInitSystemBean.BallFunc> ballFunc) {
        AppConfig.ballFunc = ballFunc;
    }

    /**
     * balledImg is an address string, not a loaded image.
     */
    public static String getBalledImg() {
        return balledImg;
    }

    public static void setBalledImg(String balledImg) {
        AppConfig.balledImg = balledImg;
    }

    /**
     * Holds an image address, null until set; ImageLoaderUtil.loadImage skips null or empty
     * addresses.
     */
    public static String getHeaderImg() {
        return headerImg;
    }

    public static void setHeaderImg(String headerImg) {
        AppConfig.headerImg = headerImg;
    }

    /**
     * Null until set, so callers that display it should handle that case.
     */
    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        AppConfig.nickName = nickName;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(int vipLevel) {
        AppConfig.vipLevel = vipLevel;
    }

    /**
     * Stored apart from vipLevel, so any level can go with either star flag.
     */
    public static boolean isIsStarVip() {
        return isStarVip;
    }

    public static void setIsStarVip(boolean isStarVip) {
        AppConfig.isStarVip = isStarVip;
    }

    public static int getIntegral() {
        return integral;
    }

    public static void setIntegral(int integral) {
        AppConfig.integral = integral;
    }

    public static int getCoin() {
        return coin;
    }

    public static void setCoin(int coin) {
        AppConfig.coin = coin;
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        AppConfig.count = count;
    }
}
