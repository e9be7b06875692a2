/*
 * Reports that a quit succeeded, or its RTCErrorCode on failure.
 */
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.RTCErrorCode;

public interface QuitCallback {

    void onSuccess();

    void onFailed(RTCErrorCode errorCode);
}
