/*
 * Wraps the IM client's RTC room calls: joining a room, leaving it, and sending a periodic ping
 * while joined. A successful join stores the RTC token, starts the ping and builds the room from
 * the server's user list. A successful leave clears roomId and cancels the timer. Four ping
 * failures in a row report an exceptional quit to CenterManager and stop pinging. roomId and
 * pingFailedCount are written by the join and leave callbacks and read or changed by the ping
 * task.
 */
package cn.rongcloud.rtc.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.callback.JoinRoomCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultCallBack;
import cn.rongcloud.rtc.media.RongMediaSignalClient;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RongIMSignalWrapper {

    private static final String TAG = "RongIMSignalWrapper";
    /**
     * Ten seconds, used both as the delay before the first ping and as the interval between pings.
     */
    private static final int PING_PERIOD = 10*1000;

    private String roomId;
    private RongRTCRoom rongRTCRoom;
    private RongRTCLocalUser localUser;
    private Timer pingTimer = new Timer();
    /**
     * Counts consecutive ping failures; any success resets it to 0.
     */
    private int pingFailedCount;

    /**
     * Used only in the ping error log; a missing active network counts as unavailable.
     */
    private boolean isNetWorkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) CenterManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            return activeNetInfo.isConnected();
        } else {
            return false;
        }
    }

    private void startPing() {
        // A cancelled Timer cannot schedule again, so an existing timer, including the one made by
        // the field initializer, is cancelled and replaced. Calling startPing twice thus leaves a
        // single ping schedule.
        if (pingTimer == null) {
            pingTimer = new Timer();
        } else {
            pingTimer.cancel();
            pingTimer = new Timer();
        }

        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // roomId is checked on every tick, so a tick that fires after leave has cleared it
                // sends nothing.
                if (!TextUtils.isEmpty(roomId)) {
                    IMLibRTCClient.getInstance().sendRTCPing(roomId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            pingFailedCount = 0;
                            FinLog.v(TAG, "sendRTCPing() success ");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            pingFailedCount ++;
                            // E.g. fail, fail, success, fail leaves the count at 1. Only four
                            // failures in a row, no sooner than about 40 seconds after the join,
                            // trigger the quit, reset the count and cancel the timer.
                            if (pingFailedCount >= 4) {
                                pingFailedCount = 0;
                                CenterManager.getInstance().onExceptionalQuit();
                                stopPing();
                            }
                            FinLog.e(TAG, "sendRTCPing() error =  " + errorCode
                                    + " , netWorkAvailable = " + isNetWorkAvailable()
                                    + " ,IM connectionStatus = "
                                    + RongIMClient.getInstance().getCurrentConnectionStatus());
                        }
                    });
                }
            }
        }, PING_PERIOD, PING_PERIOD);
    }

    private void stopPing() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    public String getCurrentUserId() {

        return RongIMClient.getInstance().getCurrentUserId();
    }

    /**
     * Joins the room and reports either the built room or an error code to callBack, which may be
     * null. roomId and localUser are stored before the request so that the ping and the user
     * filter can use them.
     */
    public void sendJoinRoomMessage(final String roomId, RongRTCConfig.RoomType roomType,
                                    final JoinRoomCallBack callBack) {

        FinLog.v(TAG, "sendJoinRoomMessage()");
        this.roomId = roomId;
        localUser = CenterManager.getInstance().getLocalUser();
        IMLibRTCClient.getInstance().joinRTCRoomAndGetData(roomId, roomType.getRoomType(), new IRongCallback.IRTCJoinRoomCallback() {

            @Override
            public void onSuccess(List<RTCUser> users, String token) {
                // The token is stored before the ping starts and before the room is built, so it
                // is already set when callBack runs.
                RongMediaSignalClient.getInstance().setRtcToken(token);
                // join room 完成后，开始进行 ping。
                startPing();

                // remote users
                Map<String, RongRTCRemoteUser> remoteUsers = new HashMap<>();
                if (users != null) {
                    FinLog.d(TAG, "RTCUser size : " + users.size());
                    for (RTCUser user : users) {

                        String userId = user.getUid();

                        // The server's list may include the local user. That entry is skipped so
                        // remoteUsers holds only other users; localUser must be non-null at this
                        // point.
                        if (localUser.getUserId().equals(userId))
                            continue;

                        Map<String, String> userData = user.getData();
                        String json = null;
                        if (userData != null) {
                            // Resources come from the "uris" entry of a user's data; a user with
                            // no data or no such entry is parsed with a null json.
                            json = userData.get("uris");
                        }
                        FinLog.v(TAG, "json = " + json);
                        RongRTCRemoteUser remoteUser = RongRTCRemoteUser.parseRemoteUsers(userId, json);
                        // The map is keyed by user id, so a repeated uid keeps only the last
                        // parsed entry.
                        remoteUsers.put(userId, remoteUser);
                    }

                }
                rongRTCRoom = new RongRTCRoom(roomId, localUser, remoteUsers);
                if (callBack != null) {
                    String voIPInfo = IMLibRTCClient.getInstance().getVoIPInfo();
                    // The join is reported as failed if the IM client has no VoIP info, even
                    // though the room is built and the ping has already started.
                    if (!TextUtils.isEmpty(voIPInfo)) {
                        FinLog.v(TAG, "getRTCUserData success remoteUsers size : " + rongRTCRoom.getRemoteUsers().size());
                        callBack.onSuccess(rongRTCRoom);
                    } else {
                        callBack.onFailed(RTCErrorCode.RongRTCCodeVoIPpNotAvailable);
                    }

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed join starts no ping.
                FinLog.e(TAG, "getRTCUserData onError RongIMClient.ErrorCode: " + errorCode);
                if (callBack != null) {
                    callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                }
            }
        });
    }

    /**
     * Only a successful exit clears roomId and stops the ping; after an error the ping keeps
     * running.
     */
    public void sendLeaveRoomMessage(String roomId, final RongRTCResultCallBack callBack) {

        IMLibRTCClient.getInstance().exitRTCRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                FinLog.e(TAG, "exitRTCRoom error = " + errorCode.getValue());
                if (callBack != null) {
                    callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                }
            }

            @Override
            public void onSuccess() {
                FinLog.d(TAG, "exitRTCRoom success ");
                RongIMSignalWrapper.this.roomId = null;
                stopPing();

                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }
}
