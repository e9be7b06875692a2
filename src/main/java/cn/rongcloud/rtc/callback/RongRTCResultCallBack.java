/*
 * Success carries no data; failure carries the error code that explains it.
 */
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;

/**
 * Outcome of an operation with no result value, on the thread that finished it.
 */
public interface RongRTCResultCallBack {

    void onSuccess();

    void onFailed(RTCErrorCode errorCode);
}
