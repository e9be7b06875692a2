/*
 * Either the session description from the server arrives through onSuccess, or onFailed reports an
 * error code.
 */
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;

/**
 * Answer of a subscription: the media server's session description, or the error.
 */
public interface SubscribeSDPCallback {

    void onSuccess(SessionDescription sessionDescription);

    void onFailed(RTCErrorCode errorCode);
}
