/*
 * Represents a remote user in a room together with the audio/video input streams it exposes.
 * parseRemoteUsers builds one from the JSON array of stream descriptions, and each non-APPLICATION
 * entry becomes an RongRTCAVInputStream. Streams are deduplicated by media type plus media id. The
 * exchange methods rewrite the simulcast value of each video stream, then resubscribe the whole
 * list through RongRTCPubSubClient. Two users are equal when the parent equality holds or their
 * user ids match.
 */
package cn.rongcloud.rtc.user;

import android.text.TextUtils;

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongRTCRemoteUser extends RongRTCUser {

    private static final String TAG = "RongRTCRemoteUser";
    private List<RongRTCAVInputStream> remoteAVStreams; // 远端用户音视频流

    public RongRTCRemoteUser(String userId, String extra) {
        super(userId, extra);
        remoteAVStreams = new ArrayList<>();
    }

    public RongRTCRemoteUser(String userId, String extra, List<RongRTCAVInputStream> streams){
        super(userId, extra);
        // The given list is stored as is, so addAVStream and removeAVStream also change the
        // caller's list.
        remoteAVStreams = streams;
    }

    public static RongRTCRemoteUser parseRemoteUsers(String userId, String jsonUser) {
        RongRTCRemoteUser remoteUser = new RongRTCRemoteUser(userId, null);
        // Null or empty JSON yields a user with no streams and a null extra.
        if (TextUtils.isEmpty(jsonUser)) {
            return remoteUser;
        }

        try {
            JSONArray streams = new JSONArray(jsonUser);
            for (int i = 0; i < streams.length(); i++) {
                JSONObject item = (JSONObject) streams.get(i);
                String streamId = item.getString("msid");
                int mediaType = item.getInt("mediaType");
                String url = item.getString("uri");
                // For example, the msid "u1_video" gives the tag "video". An msid with no
                // underscore keeps "RongCloudRTC".
                int index = streamId.lastIndexOf('_');
                String tag = "RongCloudRTC";

                if (index != -1) {
                    tag = streamId.substring(index + 1);
                }
                int state = item.getInt("state");
                ResourceState streamState = ResourceState.valueOf(state);
                MediaType type = MediaType.getMediaType(mediaType);

                // Entries of type APPLICATION are parsed but skipped, so only audio and video
                // streams are added.
                if (type != MediaType.APPLICATION) {
                    RongRTCAVInputStream inputStream =
                            new RongRTCAVInputStream(streamId, type, url, tag, userId, streamState);
                    remoteUser.addAVStream(inputStream);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remoteUser;
    }

    public void addAVStream(RongRTCAVInputStream stream) {
        // An entry with the same media type and media id is treated as a duplicate and ignored.
        if (!containsAVInputStream(stream)) {
            remoteAVStreams.add(stream);
        }
    }

    public void clearAVInputStreams() {
        if (remoteAVStreams != null) {
            remoteAVStreams.clear();
        }
    }

    public boolean containsAVInputStream(RongRTCAVInputStream stream) {
        if (remoteAVStreams != null) {
            for (RongRTCAVInputStream item : remoteAVStreams) {
                if (item.getMediaType() == stream.getMediaType()
                        && item.getMediaId().equals(stream.getMediaId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEquals = super.equals(object);
        // Falls back to comparing user ids when the parent equality fails, so two separately
        // parsed users with the same id count as equal.
        if (!isEquals && object instanceof RongRTCRemoteUser) {
            isEquals = TextUtils.equals(this.getUserId(), ((RongRTCRemoteUser) object).getUserId());
        }
        return isEquals;
    }

    public void exchangeStreamToNormalStream(RongRTCResultUICallBack callBack) {
        FinLog.e(TAG, "exchangeStreamToNormalStream, userId = " + this.getUserId());
        // 更改流的分辨率设置
        for (RongRTCAVInputStream childStream : remoteAVStreams) {
            if (childStream.getMediaType() == MediaType.VIDEO) {
                childStream.setSimulcast("1");
            }
        }
        RongRTCPubSubClient.getInstance().subscribeResources(remoteAVStreams, callBack);
    }

    public void exchangeStreamToTinyStream(RongRTCResultUICallBack callBack) {
        FinLog.e(TAG, "exchangeStreamToTinyStream, userId = " + this.getUserId());
        for (RongRTCAVInputStream childStream : remoteAVStreams) {
            if (childStream.getMediaType() == MediaType.VIDEO) {
                childStream.setSimulcast("2");
            }
        }

        RongRTCPubSubClient.getInstance().subscribeResources(remoteAVStreams, callBack);
    }

    /**
     * Matches on the media URL. If several streams match, the last one in the list is returned;
     * null or empty input returns null.
     */
    public RongRTCAVInputStream getInputStream(String url) {
        RongRTCAVInputStream result = null;
        if (null != remoteAVStreams && !TextUtils.isEmpty(url)) {
            for (RongRTCAVInputStream stream : remoteAVStreams) {
                if (url.equals(stream.getMediaUrl())) {
                    result = stream;
                }
            }
        }

        return result;
    }

    /**
     * 获取订阅流对象
     */
    public List<RongRTCAVInputStream> getRemoteAVStreams() {
        return remoteAVStreams;
    }

    @Override
    public void release() {
        // The streams are released but stay in the list.
        for (RongRTCAVInputStream stream : remoteAVStreams) {
            stream.release();
        }
    }

    public void removeAVStream(RongRTCAVInputStream stream) {
        // The check uses type plus id, but the removal itself relies on List.remove, which uses
        // the stream's equals.
        if (containsAVInputStream(stream)) {
            remoteAVStreams.remove(stream);
        }
    }

    /**
     * 订阅指定的音视频流集合
     */
    public void subscribeAvStream(List<RongRTCAVInputStream> stream, RongRTCResultUICallBack callBack) {
        RongRTCPubSubClient.getInstance().subscribeResources(stream, callBack);
    }

    /**
     * 取消订阅的音视频流集合
     */
    public void unSubscribeAVStream(List<RongRTCAVInputStream> stream, RongRTCResultUICallBack callBack) {
        RongRTCPubSubClient.getInstance().unSubscribeResources(stream, callBack);
    }
}
