/*
 * The callback methods are final, so every join result passes through UiThread.run before it
 * reaches a subclass. If the caller is already on the main thread, the UI method runs
 * synchronously before onSuccess or onFailed returns. Otherwise it runs later, from the main
 * looper's queue.
 */
package cn.rongcloud.rtc.callback;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.room.RongRTCRoom;

/**
 * A join result for the UI: onUiSuccess and onUiFailed run on the main thread, at once when the
 * result comes there, otherwise posted to it.
 */
public abstract class JoinRoomUICallBack implements JoinRoomCallBack {

    @Override
    public final void onSuccess(final RongRTCRoom room) {
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                onUiSuccess(room);
            }
        });
    }

    @Override
    public final void onFailed(final RTCErrorCode errorCode) {
        UiThread.run(new Runnable() {
            @Override
            public void run() {
                onUiFailed(errorCode);
            }
        });
    }

    protected abstract void onUiSuccess(RongRTCRoom room);

    protected abstract void onUiFailed(RTCErrorCode errorCode);

    /**
     * Shared with RongRTCResultUICallBack. Its handler is bound to the main looper when the class
     * loads, so posting works from any thread.
     */
    static class UiThread {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        static void run(Runnable runnable) {
            // Comparing the loopers tells whether the caller is the main thread; a worker thread
            // without a looper gives null and posts.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
