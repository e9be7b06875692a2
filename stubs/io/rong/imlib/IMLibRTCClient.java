// Stand-in for the chat service's call-room client (a sign-in service, not rebuilt): the connected
// user's side of the rooms kept by RTCRooms. Answers arrive on the main thread. The media server
// named in the VoIP info is the address in the system property rtc.media_server (a setting on this
// machine); without it there is no VoIP info.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.RTCUser;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMLibRTCClient {

    public static final String MEDIA_SERVER_SETTING = "rtc.media_server";

    private static final IMLibRTCClient INSTANCE = new IMLibRTCClient();
    private static volatile RTCRoomActionListener roomActionListener;

    public interface RTCRoomActionListener {
        void onJoining(String roomId);

        void onJoined(String roomId, List<RTCUser> users);

        void onExited(String roomId);

        void onError(String roomId, RongIMClient.ErrorCode errorCode);
    }

    public static IMLibRTCClient getInstance() {
        return INSTANCE;
    }

    public static void setRtcRoomActionListener(RTCRoomActionListener listener) {
        roomActionListener = listener;
    }

    private static String me() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    private static boolean connected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void done(boolean ok, RongIMClient.OperationCallback callback) {
        if (callback != null) {
            answer(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(connected() ? RongIMClient.ErrorCode.RC_RTC_NOT_IN_ROOM
                            : RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
    }

    /** The service keeps no per-device settings: an empty configuration. */
    public void getRTCConfig(String model, String osRelease, long timestamp, IRongCallback.IRTCConfigCallback callback) {
        answer(() -> {
            if (connected()) {
                callback.onSuccess("{}", timestamp);
            } else {
                callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    /**
     * roomType is ignored in this stub, and the token passed to onSuccess is a random UUID from
     * RTCRooms.join rather than one issued by the service.
     */
    public void joinRTCRoomAndGetData(String roomId, int roomType, IRongCallback.IRTCJoinRoomCallback callback) {
        if (!connected()) {
            answer(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
            return;
        }
        String token = RTCRooms.join(roomId, me());
        List<RTCUser> users = RTCRooms.users(roomId);
        answer(() -> callback.onSuccess(users, token));
    }

    /** The navigation's call engines: the media server of this machine's setting, or "". */
    public String getVoIPInfo() {
        String mediaServer = System.getProperty(MEDIA_SERVER_SETTING);
        if (TextUtils.isEmpty(mediaServer)) {
            return "";
        }
        try {
            JSONObject engine = new JSONObject().put("engineType", 4).put("mediaServer", mediaServer)
                    .put("maxStreamCount", 30);
            return new JSONObject().put("callEngine", new JSONArray().put(engine)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getRTCToken(String roomId, RongIMClient.ResultCallback<String> callback) {
        boolean member = connected() && RTCRooms.isMember(roomId, me());
        answer(() -> {
            if (member) {
                // Each call yields a new random UUID, not a token issued by the service.
                callback.onSuccess(UUID.randomUUID().toString());
            } else {
                callback.onError(RongIMClient.ErrorCode.RC_RTC_NOT_IN_ROOM);
            }
        });
    }

    public void sendRTCPing(String roomId, RongIMClient.OperationCallback callback) {
        // This stub's ping only checks that the user is connected and in the room; nothing is sent
        // anywhere.
        done(connected() && RTCRooms.isMember(roomId, me()), callback);
    }

    public void exitRTCRoom(String roomId, RongIMClient.OperationCallback callback) {
        done(connected() && RTCRooms.exit(roomId, me()), callback);
    }

    public void setRTCUserState(String roomId, String state, RongIMClient.OperationCallback callback) {
        // The state argument is ignored: this stub only checks membership and stores nothing.
        done(connected() && RTCRooms.isMember(roomId, me()), callback);
    }

    public void rtcPutInnerDatum(String roomId, int type, String key, String value, String objectName,
                                 String content, RongIMClient.OperationCallback callback) {
        done(connected() && RTCRooms.putInnerDatum(roomId, me(), type, key, value, objectName, content), callback);
    }

    public void rtcPutOuterDatum(String roomId, int type, String key, String value, String objectName,
                                 String content, RongIMClient.OperationCallback callback) {
        done(connected() && RTCRooms.putOuterDatum(roomId, me(), type, key, value, objectName, content), callback);
    }

    public void rtcDeleteOuterData(String roomId, int type, String[] keys, String objectName, String content,
                                   RongIMClient.OperationCallback callback) {
        done(connected() && RTCRooms.deleteOuterData(roomId, me(), type, keys, objectName, content), callback);
    }

    public void rtcGetOuterData(String roomId, int type, String[] keys, IRongCallback.IRtcIODataCallback callback) {
        Map<String, String> data = connected() ? RTCRooms.getOuterData(roomId, me(), type, keys) : null;
        answer(() -> {
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onError(RongIMClient.ErrorCode.RC_RTC_NOT_IN_ROOM);
            }
        });
    }
}
