/*
 * Single shared entry point that reports a room's media state to the IM service as tab-separated
 * rows. R1 describes the device, and R2 records a publish or subscribe start or end. R2 also
 * forwards the track ids to a StatHandler, which runs on its own HandlerThread and sends the
 * periodic per-track rows. setRoomId must come first, because messages sent without a room id are
 * dropped. release stops the handler and clears the room, so a later setRoomId starts a fresh
 * thread.
 */
package cn.rongcloud.rtc.stat;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public enum RongRtcStatMagr {
    instance;
    private String mRoomId;
    private static final String TAG = "RongRtcStatMagr";
    public static final int WHAT_ADD_PUBLISH = 1;
    public static final int WHAT_REMOVE_PUBLISH = 2;
    public static final int WHAT_ADD_RECEIVE = 3;
    public static final int WHAT_REMOVE_RECEIVE = 4;
    public static final int WHAT_RELEASE = 5;
    private StatHandler mHandler;


    /**
     * Without a room id, the message is logged and discarded, and no handler thread is started.
     */
    private void sendMsg(int what, Object obj) {
        if (TextUtils.isEmpty(mRoomId)) {
            FinLog.e(TAG, "sendMsg RoomId is Null, what=" + what);
            return;
        }
        StatHandler handler = mHandler;
        // The thread and handler are created on the first message after a room id is set. The
        // handler keeps the room id it was built with, even if setRoomId changes it later.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new StatHandler(handlerThread.getLooper(), mRoomId);
            mHandler = handler;
        }
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void addPublish(List<String> trackIds) {
        sendMsg(WHAT_ADD_PUBLISH, trackIds);
    }

    public void addReceive(List<String> trackIds) {
        sendMsg(WHAT_ADD_RECEIVE, trackIds);
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * Shutdown runs on the handler thread through WHAT_RELEASE. Clearing both fields here means
     * sendMsg drops messages until a new room id is set, and then builds a new handler.
     */
    public void release() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendEmptyMessage(WHAT_RELEASE);
        }
        mHandler = null;
        mRoomId = null;
    }

    public void removePublish(List<String> trackIds) {
        sendMsg(WHAT_REMOVE_PUBLISH, trackIds);
    }

    public void removeReceive(List<String> trackIds) {
        sendMsg(WHAT_REMOVE_RECEIVE, trackIds);
    }

    /**
     * Builds the R1 row: two fixed fields, the platform name, brand and model joined with no
     * separator, the OS release, and two -1 placeholders.
     */
    public void reportR1() {
        StringBuilder r1Row = new StringBuilder();
        r1Row.append("R1\t");
        r1Row.append("3.0.6\t");
        r1Row.append("2.9.16\t");
        r1Row.append("Android\t");
        // model
        r1Row.append(android.os.Build.BRAND)
                .append(android.os.Build.MODEL)
                .append("\t");
        // os version
        r1Row.append(android.os.Build.VERSION.RELEASE).append("\t");
        r1Row.append("-1\t");
        r1Row.append("-1");
        setRTCUserState(r1Row.toString());
    }

    /**
     * Does nothing when there are no tracks. An empty room id is only logged, so the R2 row is
     * still sent, but the add or remove message is dropped in sendMsg.
     */
    public void reportR2(boolean isSubscribe, boolean isBegin, List<MediaStreamTrack> tracks) {
        if (tracks == null || tracks.isEmpty()) return;
        if (TextUtils.isEmpty(mRoomId)) FinLog.e(TAG, "reportR2 RoomId is Null");
        StringBuilder r2Row = new StringBuilder();
        r2Row.append("R2").append("\t");
        r2Row.append(isSubscribe ? "subscribe" : "publish").append("\t");
        // A carriage return separates the header from the track ids. Each track id is followed by
        // a tab.
        r2Row.append(isBegin ? "begin" : "end").append("\r");

        List<String> trackIds = new ArrayList<>();
        for (MediaStreamTrack track : tracks) {
            trackIds.add(track.id());
            r2Row.append(track.id()).append("\t");
        }
        // The two flags pick which track map in StatHandler to change. For example, a subscribe
        // that ends removes the ids from the receive map.
        if (isSubscribe) {
            if (isBegin) {
                addReceive(trackIds);
            } else {
                removeReceive(trackIds);
            }
        } else {
            if (isBegin) {
                addPublish(trackIds);
            } else {
                removePublish(trackIds);
            }
        }
        setRTCUserState(r2Row.toString());
    }

    /**
     * A non-empty room id triggers the R1 device report right away.
     */
    public void setRoomId(String roomId) {
        mRoomId = roomId;
        if (!TextUtils.isEmpty(mRoomId)) {
            reportR1();
        }
    }

    private void setRTCUserState(String result) {
        // Success needs no action, and a failure is only logged. A report that is not delivered is
        // not retried.
        IMLibRTCClient.getInstance().setRTCUserState(mRoomId, result, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                FinLog.e(TAG, "setRTCUserState Failed: " + e);
            }
        });
    }
}
