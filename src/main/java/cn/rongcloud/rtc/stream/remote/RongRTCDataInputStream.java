/*
 * Data-only counterpart of the input stream, built with the same constructor arguments as
 * RongRTCStream. Both receive hooks have empty bodies, so incoming bytes or strings are dropped
 * unless overridden.
 */
package cn.rongcloud.rtc.stream.remote;

import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCStream;

/**
 * 发布订阅服务数据流管理对象
 */
class RongRTCDataInputStream extends RongRTCStream {
    public RongRTCDataInputStream(String streamId, MediaType type, String mediaUrl, String tag, String userId, ResourceState state) {
        super(streamId, type, mediaUrl, tag, userId, state);
    }

    protected void receiveDataInputStream(RongRTCDataInputStream stream, byte[] data) {

    }

    protected void receiveStringInputStream(RongRTCDataInputStream stream, String msg) {

    }
}
