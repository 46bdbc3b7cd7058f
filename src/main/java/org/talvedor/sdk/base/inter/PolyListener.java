package org.talvedor.sdk.base.inter;

/**
 * 聚合SDK核心传入的回调, 渠道适配器的每个结果都经 onSuccess 送回, code 区分成功与失败
 */
public interface PolyListener {
    void onSuccess(int code, Object data);
}
