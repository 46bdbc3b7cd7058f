/*
 * Describes one floating-window function. The first constructor gives a bundled icon id and leaves
 * img and url null. The second gives an image address and a page url and leaves drawableId at 0,
 * which XXYFloatAdapter checks to choose the icon source.
 */
package com.talvedor.sdk.bean;

/**
 * 浮窗功能项: 固定功能用本地图标, 自定义功能用图标地址和网页地址
 */
public class XXYFloatBean {
    private String label;
    private String name;
    private int drawableId;
    private String img;
    private String url;

    public XXYFloatBean(String label, String name, int drawableId) {
        this.label = label;
        this.name = name;
        this.drawableId = drawableId;
    }

    public XXYFloatBean(String label, String name, String img, String url) {
        this.label = label;
        this.name = name;
        this.img = img;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
