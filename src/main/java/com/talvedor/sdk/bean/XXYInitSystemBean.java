/*
 * Wraps BallFunc, a mutable holder whose three string fields start null and are filled through
 * setters; AppConfig keeps a list of these.
 */
package com.talvedor.sdk.bean;

/**
 * 初始化时下发的系统配置
 */
public class XXYInitSystemBean {

    /**
     * 浮窗自定义功能: 名称、图标地址、网页地址
     */
    public static class BallFunc {
        private String name;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
