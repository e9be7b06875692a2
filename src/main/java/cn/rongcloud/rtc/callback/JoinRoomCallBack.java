/*
 * onSuccess receives the room that was joined; onFailed receives the error code explaining why the
 * join did not complete.
 */
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.room.RongRTCRoom;

/**
 * Result of joining a room, on the thread that finished the join.
 */
public interface JoinRoomCallBack {

    void onSuccess(RongRTCRoom room);

    void onFailed(RTCErrorCode errorCode);
}
