/*
 * Thin static wrappers around EventBus's default instance, so register, unregister and post all
 * share one bus across the process.
 */
package com.talvedor.sdk.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册、注销与发送
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventBusEvent event) {
        EventBus.getDefault().post(event);
    }
}
