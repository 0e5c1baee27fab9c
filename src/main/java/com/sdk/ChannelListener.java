package com.sdk;

import com.sdk.inner.platform.IListener;

/**
 * 渠道对接层使用的SDK回调，与 IListener 相同的七个回调
 */
public interface ChannelListener extends IListener {
}
