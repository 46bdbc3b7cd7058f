package com.talvedor.sdk.event;

/**
 * EventBus 事件, code 区分事件类型 (3: 刷新浮窗用户数据)
 */
public class EventBusEvent<T> {
    private int code;

    public EventBusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
