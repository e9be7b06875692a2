/*
 * The value's type is chosen by each caller; failures carry only an error code.
 */
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;

/**
 * Outcome of an operation that yields a value.
 */
public interface RongRTCDataResultCallBack<T> {

    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);
}
