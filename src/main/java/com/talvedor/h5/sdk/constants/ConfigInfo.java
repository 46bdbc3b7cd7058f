/*
 * Holds the game config from the init response, read through getters only; SdkCenter swaps in a
 * fresh instance when the server sends one.
 */
package com.talvedor.h5.sdk.constants;

import com.talvedor.h5.sdk.bean.MobileArea;

import java.util.List;

/**
 * 初始化时从服务器获取的游戏配置信息
 */
public class ConfigInfo {
    // 注册协议地址
    private String agreement;
    // 隐私政策地址
    private String privacyPolicy;
    // 是否自动填写密码：yes/no
    private String autoPass = "no";
    // 实名认证：tips 可关闭，其它为强制
    private String bindAuthentication = "";
    // 手机区号列表
    private List<MobileArea> mobileAreaList;
    // 悬浮球开关与地址
    private FloatBallInfo floatBall;

    /**
     * Null until a server config carries it; the example polls this value to know that init
     * finished.
     */
    public String getAgreement() {
        return agreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    /**
     * Defaults hold until the server overrides them: autoPass is no and bindAuthentication is
     * empty.
     */
    public String getAutoPass() {
        return autoPass;
    }

    public String getBindAuthentication() {
        return bindAuthentication;
    }

    public List<MobileArea> getMobileAreaList() {
        return mobileAreaList;
    }

    /**
     * Null when the server sends no floatBall object, so callers must check it before reading
     * items.
     */
    public FloatBallInfo getFloatBall() {
        return floatBall;
    }

    /**
     * 悬浮球菜单：每项开关为 "yes" 时显示，并打开对应地址
     */
    public static class FloatBallInfo {
        /**
         * Five menu items, each a switch paired with its URL: gift, paylog, news, kefu and my.
         */
        private String gift;
        private String giftUrl;
        private String paylog;
        private String paylogUrl;
        private String news;
        private String newsUrl;
        private String kefu;
        private String kefuUrl;
        private String my;
        private String myUrl;

        public String getGift() {
            return gift;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public String getPaylog() {
            return paylog;
        }

        public String getPaylogUrl() {
            return paylogUrl;
        }

        public String getNews() {
            return news;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getKefu() {
            return kefu;
        }

        public String getKefuUrl() {
            return kefuUrl;
        }

        public String getMy() {
            return my;
        }

        public String getMyUrl() {
            return myUrl;
        }
    }
}
