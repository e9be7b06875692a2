/*
 * Reuses JoinRoomUICallBack's UiThread, so results reach the subclass on the main thread. They
 * arrive synchronously when already there, and as a posted task otherwise.
 */
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;

/**
 * An outcome for the UI: onUiSuccess and onUiFailed run on the main thread.
 */
public abstract class RongRTCResultUICallBack implements RongRTCResultCallBack {

    @Override
    public final void onSuccess() {
        // onSuccess is final, so subclasses cannot skip this thread switch.
        JoinRoomUICallBack.UiThread.run(new Runnable() {
            @Override
            public void run() {
                onUiSuccess();
            }
        });
    }

    @Override
    public final void onFailed(final RTCErrorCode errorCode) {
        JoinRoomUICallBack.UiThread.run(new Runnable() {
            @Override
            public void run() {
                onUiFailed(errorCode);
            }
        });
    }

    public abstract void onUiSuccess();

    public abstract void onUiFailed(RTCErrorCode errorCode);
}
