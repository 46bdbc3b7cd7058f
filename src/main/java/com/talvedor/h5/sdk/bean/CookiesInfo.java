/*
 * One cookie name/value pair, as JsonUtils.jsonToList builds from the login response's cookies.
 */
package com.talvedor.h5.sdk.bean;

public class CookiesInfo {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
