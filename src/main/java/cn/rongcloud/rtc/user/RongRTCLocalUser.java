/*
 * Represents the local user in a room: it keeps the two default output streams plus any custom
 * streams it has published, and it forwards publish and unpublish requests to the
 * RongRTCPubSubClient singleton. The default video stream is the shared RongRTCCapture instance,
 * while the default audio stream is created for each user. Room attributes are read, written and
 * deleted through IMLibRTCClient using the roomId from the constructor. For writes and deletes, an
 * optional message is first reduced to its MessageTag value and its encoded text. release returns
 * the stream list to the two defaults.
 */
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.callback.RongRTCUsersResultCallBack;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RongRTCLocalUser extends RongRTCUser {

    private static final String TAG = "RongRTCLocalUser";
    private List<RongRTCAVOutputStream> localAvStreams; // 本地音视频流集合
    private RongRTCAVOutputStream defaultVideoStream; // 默认视频流
    private RongRTCAVOutputStream defaultAudioStream; // 默认音频流
    private String roomId;

    public RongRTCLocalUser(String roomId, String userId, String extra) {
        super(userId, extra);
        this.roomId = roomId;
        localAvStreams = new ArrayList<>();
        // This is a singleton, so every local user holds the same capture object as its default
        // video, and the setMediaType call below changes it for all of them.
        defaultVideoStream = RongRTCCapture.getInstance();
        defaultAudioStream = new RongRTCAVOutputStream(MediaType.AUDIO, "RongCloudRTC");
        defaultVideoStream.setMediaType(MediaType.VIDEO);
        localAvStreams.add(defaultVideoStream);
        localAvStreams.add(defaultAudioStream);
    }

    /**
     * Matches on getMediaId alone, ignoring object identity and media type.
     */
    public boolean contains(RongRTCAVOutputStream stream) {
        for (RongRTCAVOutputStream localStream : localAvStreams) {
            String id = localStream.getMediaId();
            if (stream.getMediaId().equals(id))
                return true;
        }
        return false;
    }


    public void deleteAttributes(List<String> keys, MessageContent content, final RongRTCResultCallBack callback) {
        String objName = null;
        String encodeContent = null;
        // With null content, both objName and encodeContent stay null. Otherwise the content class
        // must carry a MessageTag, and the encode() bytes become a String using the platform
        // default charset.
        if (content != null) {
            Class<? extends MessageContent> cls = content.getClass();
            MessageTag tagAnnotation = cls.getAnnotation(MessageTag.class);
            objName = tagAnnotation.value();
            encodeContent = new String(content.encode());
        }
        String[] keyArray = new String[keys.size()];
        keys.toArray(keyArray);
        RongIMClient.OperationCallback imCallBack = new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode err) {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
        // With no caller callback, null is passed down and the anonymous callback above goes
        // unused.
        if (callback == null) {
            imCallBack = null;
        }
        IMLibRTCClient.getInstance().rtcDeleteOuterData(roomId, 2, keyArray, objName, encodeContent, imCallBack);
    }

    public void getAttributes(List<String> keys, final RongRTCUsersResultCallBack<Map<String, String>> callback) {
        // The key list is copied into an array because the IM call takes String[].
        String[] keyArray = new String[keys.size()];
        keys.toArray(keyArray);
        // Both results are forwarded to the caller's callback unchanged, with every IM error
        // reported as RongRTCCodeIMError.
        IMLibRTCClient.getInstance().rtcGetOuterData(roomId, 2, keyArray, new IRongCallback.IRtcIODataCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取默认的音频流
     */
    public RongRTCAVOutputStream getDefaultAudioStream() {
        return defaultAudioStream;
    }

    /**
     * 获取本地默认视频流
     */
    public RongRTCAVOutputStream getDefaultVideoStream() {
        return defaultVideoStream;
    }

    /**
     * 获取本地音视频流集合
     */
    public List<RongRTCAVOutputStream> getLocalAvStreams() {
        // Returns the live list, not a copy, so changes made by the caller affect publish
        // bookkeeping and release.
        return localAvStreams;
    }

    /**
     * 发布本地自定义音视频流
     */
    public void publishAVStream(RongRTCAVOutputStream outputStream, final RongRTCResultUICallBack callBack) {
        // The defaults are never added twice, and any other stream is listed once, on its first
        // publish.
        if (outputStream != defaultAudioStream && outputStream != defaultVideoStream && !localAvStreams.contains(outputStream)) {
            localAvStreams.add(outputStream);
        }
        // Even a single stream is wrapped in a list, because publishResource takes a list.
        List<RongRTCAVOutputStream> list = new ArrayList<>();
        list.add(outputStream);
        RongRTCPubSubClient.getInstance().publishResource(list, callBack);
    }

    /**
     * 发布本地默认音视频流, 默认音视频流均在本地采集, 默认收集集合中加入默认音视频流, 即可完成默认音视频流操作
     */
    public void publishDefaultAVStream(final RongRTCResultUICallBack callBack) {
        FinLog.v(TAG, "publishDefaultAVStream()");
        // Publishes the two defaults only, not custom streams added by earlier publishAVStream
        // calls.
        RongRTCPubSubClient.getInstance().publishResource(Arrays.asList(defaultVideoStream, defaultAudioStream), callBack);
    }

    /**
     * 释放本地流
     */
    @Override
    public void release() {
        // Every listed stream is released, including the two defaults. The defaults are then
        // re-added so the list matches its constructor state, while custom streams are dropped.
        // The defaults re-added are the same, already released, objects.
        for (RongRTCAVOutputStream av : localAvStreams) {
            av.release();
        }
        localAvStreams.clear();
        localAvStreams.add(defaultVideoStream);
        localAvStreams.add(defaultAudioStream);
    }

    /**
     * Builds the message fields the same way as deleteAttributes, but writes only one key/value
     * pair.
     */
    public void setAttributeValue(String key, String value, MessageContent content, final RongRTCResultCallBack callback) {
        String objName = null;
        String encodeContent = null;
        if (content != null) {
            Class<? extends MessageContent> cls = content.getClass();
            MessageTag tagAnnotation = cls.getAnnotation(MessageTag.class);
            objName = tagAnnotation.value();
            encodeContent = new String(content.encode());
        }
        RongIMClient.OperationCallback imcallback = new RongIMClient.OperationCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode err) {
                callback.onFailed(RTCErrorCode.RongRTCCodeIMError);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
        if (callback == null) {
            imcallback = null;
        }
        IMLibRTCClient.getInstance().rtcPutOuterDatum(roomId, 2, key, value, objName, encodeContent, imcallback);
    }

    /**
     * 取消发布本地自定义音视频流
     */
    public void unPublishAVStream(RongRTCAVOutputStream stream, final RongRTCResultUICallBack callBack) {
        // The stream is not removed from localAvStreams here, so it stays listed until release.
        List<RongRTCAVOutputStream> list = new ArrayList<>();
        list.add(stream);
        RongRTCPubSubClient.getInstance().unPublishResource(list, callBack);
    }

    /**
     * 取消发布本地默认音视频流，默认音视频流均在本地采集,
     * 所以不用讲数据流移除localAvStreams 集合
     */
    public void unPublishDefaultAVStream(final RongRTCResultUICallBack callBack) {
        FinLog.v(TAG, "unPublishDefaultAVStream()");
        // Unpublishes the two defaults only; custom streams published earlier stay published.
        RongRTCPubSubClient.getInstance().unPublishResource(Arrays.asList(defaultVideoStream, defaultAudioStream), callBack);
    }
}
