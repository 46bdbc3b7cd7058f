package org.talvedor.sdk.base.impl;

/**
 * 3011 渠道适配器, 持有角色列表上报回调 UserPlayerCharactersCallback
 */
public class SdkImpl3011 {
}
