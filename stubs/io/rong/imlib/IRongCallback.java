// Stand-in for the chat service's callback types (a sign-in service, not rebuilt).
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.RTCUser;

import java.util.List;
import java.util.Map;

public interface IRongCallback {

    interface IRTCConfigCallback {
        void onSuccess(String config, long timestamp);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRTCJoinRoomCallback {
        void onSuccess(List<RTCUser> users, String token);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRtcIODataCallback {
        void onSuccess(Map<String, String> data);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    /**
     * The real interface also has onAttached(Message), which this stub leaves out.
     */
    interface ISendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
