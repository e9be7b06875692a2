/*
 * Models one joined room: it keeps the room id, the local user and a map of remote users keyed by
 * user id, and forwards most operations to process-wide singletons. Listener registration and
 * video size go to CenterManager, and stream subscription goes to RongRTCPubSubClient. Room
 * attributes go to IMLibRTCClient with this room id and the fixed argument 1. Messages go to
 * RongIMClient as RTC_ROOM conversations. Attribute callbacks turn any IM error into
 * RTCErrorCode.RongRTCCodeIMError. Construction also makes sure a generated UUID string is stored
 * under RONG_RTC_UUID.
 */
package cn.rongcloud.rtc.room;

import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.callback.RongRTCDataResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.events.RongRTCEglEvnetLisener;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sdk 输出的房间类，可以理解为房间的抽象
 */
public class RongRTCRoom {


    /**
     * Session-manager key under which initUUID stores the generated id.
     */
    private static final String RONG_RTC_UUID = "RongRTC_uuid";

    private static final String TAG = "RongRTCRoom";

    /**
     * Remote users keyed by getUserId(). This is the map given to the constructor, or one that
     * addRemoteUser creates if that map was null.
     */
    private Map<String, RongRTCRemoteUser> remoteUses;

    private RongRTCLocalUser localUser;

    private String roomId;



    /**
     * A second user with the same id replaces the earlier entry.
     */
    public void addRemoteUser(RongRTCRemoteUser remoteUser) {
        if (remoteUses == null) {
            remoteUses = new HashMap<>();
        }
        remoteUses.put(remoteUser.getUserId(), remoteUser);
    }

    /**
     * Attaches the track only when mediaType is VIDEO. It goes to the first VIDEO stream of that
     * user whose tag equals tag, and the break skips any later match. An unknown user or an empty
     * stream list makes the call do nothing.
     */
    public void addRemoteVideo(String userId, String tag, MediaType mediaType, VideoTrack track) {
        RongRTCRemoteUser user = remoteUses.get(userId);
        if (user == null) {
            FinLog.v(TAG, "addRemoteVideo() remoteUser is null");
            return;
        }
        List<RongRTCAVInputStream> list = user.getRemoteAVStreams();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (RongRTCAVInputStream stream : list) {
            if (mediaType == MediaType.VIDEO
                    && stream.getMediaType() == MediaType.VIDEO
                    && stream.getTag().equals(tag)) {
                stream.setRongRTCVideoTrack(track);
                break;
            }
        }

    }

    public void changeVideoSize(RongRTCConfig.RongRTCVideoProfile videoProfile) {
        CenterManager.getInstance().changeVideoSize(videoProfile);
    }

    /**
     * When msgContent is given, its MessageTag value becomes the object name. Its encoded bytes,
     * turned into a String with the platform default charset, become the content. Both stay null
     * otherwise. A null callBack means no operation callback is passed on.
     */
    public void deleteRoomAttributes(List<String> keyList, MessageContent msgContent, RongRTCResultCallBack callBack) {
        String objectName = null;
        String content = null;

        if (msgContent != null) {
            MessageTag tag = msgContent.getClass().getAnnotation(MessageTag.class);
            objectName = tag.value();
            byte[] contentByte = msgContent.encode();
            content = new String(contentByte);
        }
        // Copies the keys into an array of exactly keyList.size() elements for the IM call.
        String[] keys = new String[keyList.size()];
        keyList.toArray(keys);

        RongIMClient.OperationCallback operationCallback = null;
        if (callBack != null) {
            operationCallback = new RongIMClient.OperationCallback() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                }

                @Override
                public void onSuccess() {
                    callBack.onSuccess();
                }
            };
        }

        IMLibRTCClient.getInstance().rtcDeleteOuterData(roomId, 1, keys, objectName, content, operationCallback);
    }


    public RongRTCLocalUser getLocalUser() {
        return localUser;
    }

    /**
     * Returns null both when the map was never created and when the id is unknown.
     */
    public RongRTCRemoteUser getRemoteUser(String userId) {
        if (remoteUses != null) {
            return remoteUses.get(userId);
        }
        return null;
    }

    public Map<String, RongRTCRemoteUser> getRemoteUsers() {
        return remoteUses;
    }

    /**
     * A null keyList is passed on as a null key array. On success, the map from the IM layer goes
     * straight to callBack.
     */
    public void getRoomAttributes(List<String> keyList, final RongRTCDataResultCallBack<Map<String, String>> callBack) {
        String[] keys = null;
        if (keyList != null) {
            keys = new String[keyList.size()];
            keyList.toArray(keys);
        }

        IMLibRTCClient.getInstance().rtcGetOuterData(roomId, 1, keys, new IRongCallback.IRtcIODataCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                callBack.onSuccess(data);
            }
        });
    }


    public String getRoomId() {
        return roomId;
    }

    public void registerEglEventsListener(RongRTCEglEvnetLisener rongRTCEglEvnetLisener) {
        CenterManager.getInstance().registerEglEventsListener(rongRTCEglEvnetLisener);
    }

    public void registerEventsListener(RongRTCEventsListener rongRTCEventsListener) {
        CenterManager.getInstance().registerEventsListener(rongRTCEventsListener);
    }

    public void registerStatusReportListener(RongRTCStatusReportListener statusReportListener) {
        CenterManager.getInstance().registerStatusReportListener(statusReportListener);
    }

    /**
     * Releases each remote user but leaves them in the map, so getRemoteUser still returns them
     * afterwards.
     */
    public void release() {
        Collection<RongRTCRemoteUser> values = remoteUses.values();
        Iterator<RongRTCRemoteUser> iterator = values.iterator();
        while (iterator.hasNext()) {
            RongRTCRemoteUser user = iterator.next();
            user.release();
        }
    }

    /**
     * Returns the removed user, or null when no map exists or the id was absent.
     */
    public RongRTCRemoteUser removeRemoteUser(String userId) {
        if (remoteUses == null) {
            return null;
        }
        return remoteUses.remove(userId);
    }

    public void sendMessage(String targetId, MessageContent content, IRongCallback.ISendMessageCallback callback) {
        // Sends with empty strings for the two text arguments between the content and the
        // callback.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.RTC_ROOM, targetId, content, "", "", callback);
    }

    public void setLocalUser(RongRTCLocalUser localUser) {
        this.localUser = localUser;
    }

    /**
     * Value comes before key in this signature, but rtcPutOuterDatum takes key and then value.
     * Optional content is turned into an object name and string the same way as in
     * deleteRoomAttributes.
     */
    public void setRoomAttributeValue(final String value, String key, MessageContent content, RongRTCResultCallBack callBack) {
        String objectName = null;
        String msg = null;

        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            objectName = tag.value();
            byte[] contentByte = content.encode();
            msg = new String(contentByte);
        }

        RongIMClient.OperationCallback operationCallback = null;
        if (callBack != null) {
            operationCallback = new RongIMClient.OperationCallback() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                }

                @Override
                public void onSuccess() {
                    callBack.onSuccess();
                }
            };
        }
        IMLibRTCClient.getInstance().rtcPutOuterDatum(roomId, 1, key, value, objectName, msg, operationCallback);
    }

    public void subscribeAvStream(List<RongRTCAVInputStream> streamList, RongRTCResultUICallBack callBack) {
        RongRTCPubSubClient.getInstance().subscribeResources(streamList, callBack);
    }

    /**
     * Generates an id only when none is stored yet, so creating more rooms keeps the first id.
     * Dashes become '0', so a 36-character UUID such as 123e4567-e89b-... stays 36 characters, as
     * 123e45670e89b....
     */
    private void initUUID() {
        if (TextUtils.isEmpty(RongRTCSessionManager.getInstance().getString(RONG_RTC_UUID))) {
            UUID uuid = UUID.randomUUID();
            String id = uuid.toString().replaceAll("-", "0");
            RongRTCSessionManager.getInstance().put(RONG_RTC_UUID, id);
        }
    }

    public void unRegisterEglEventsListener(RongRTCEglEvnetLisener rongRTCEglEvnetLisener) {
        CenterManager.getInstance().unRegisterEglEventListener(rongRTCEglEvnetLisener);
    }

    public void unRegisterEventsListener(RongRTCEventsListener rongRTCEventsListener) {
        CenterManager.getInstance().unRegisterEventListener(rongRTCEventsListener);
    }

    public void unRegisterStatusReportListener(RongRTCStatusReportListener statusReportListener) {
        CenterManager.getInstance().unRegisterStatusReportListener(statusReportListener);
    }


    public void unSubscribeAVStream(List<RongRTCAVInputStream> streamList, RongRTCResultUICallBack callBack) {
        RongRTCPubSubClient.getInstance().unSubscribeResources(streamList, callBack);
    }


    /**
     * The given map is stored by reference, so later adds and removes act on the caller's map too.
     */
    public RongRTCRoom(String roomId, RongRTCLocalUser localUser, Map<String, RongRTCRemoteUser> remoteUses) {
        this.roomId = roomId;
        this.remoteUses = remoteUses;
        this.localUser = localUser;
        initUUID();
    }


}
