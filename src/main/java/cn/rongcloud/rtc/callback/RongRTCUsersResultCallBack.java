/*
 * The data type is left to the caller; failures carry only an error code.
 */
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;

/**
 * Outcome of reading a user's data.
 */
public interface RongRTCUsersResultCallBack<T> {

    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);
}
