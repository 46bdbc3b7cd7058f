package org.talvedor.sdk.base.impl;

/**
 * 3011 渠道适配器: 空类, 角色列表上报回调 UserPlayerCharactersCallback 持有的外部类型
 */
public class SdkImpl3011 {
}
