/*
 * Runs publish, unpublish, subscribe and unsubscribe requests as tasks offered to
 * MediaServerRTCManager. Each task changes the local or remote streams on the shared connection
 * client, renegotiates SDP, and then reports the result through ReportUtil and the stats manager.
 * After a publish or unpublish renegotiates, the task writes the returned resource list as a
 * per-user datum through IMLibRTCClient before calling the caller back. Every exit path of a task
 * ends with taskDone. init must run before any task can reach the connection, and setLocalUser
 * must run before the resource lists are applied to local streams. ICE disconnects and network
 * changes queue a reconnect task on the same queue.
 */
package cn.rongcloud.rtc.stream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.RtpReceiver;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.core.StatsObserver;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.core.VideoRenderer;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.connection.RongRTCConnectionEvents;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.media.NetState;
import cn.rongcloud.rtc.media.RongMediaSignalClient;
import cn.rongcloud.rtc.media.RongRTCConnectionClient;
import cn.rongcloud.rtc.media.SubscribeSDPCallback;
import cn.rongcloud.rtc.media.sdp.MediaServerRTCManager;
import cn.rongcloud.rtc.media.sdp.Task;
import cn.rongcloud.rtc.proxy.message.ModifyResourceMessage;
import cn.rongcloud.rtc.proxy.message.PublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.UnPublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.stat.RongRtcStatMagr;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Process-wide client that publishes, unpublishes, subscribes and unsubscribes media over one
 * RongRTCConnectionClient. Each operation is queued as a Task and keeps the user's "uris" datum
 * in step with what the server returns.
 */
public class RongRTCPubSubClient {
    /**
     * Log tag used by every FinLog call in this class.
     */
    private static final String TAG = "RongRTCPubSubClient";
    /**
     * Datum scope. modifyResource, publish and unpublish all use TYPE_USER.
     */
    private static final int TYPE_ROOM = 1;
    /**
     * Passed as the scope argument on every rtcPutInnerDatum call in this class.
     */
    private static final int TYPE_USER = 2;
    /**
     * Created lazily by getInstance and never reset, so all callers share one connection client
     * and one set of flags.
     */
    private static RongRTCPubSubClient instance;
    /**
     * Read by initLocalUserMedia and makeSurePublishResource; initLocalUserMedia throws a
     * RuntimeException while this is null.
     */
    private RongRTCLocalUser localUser;
    /**
     * Set through setRoomId and used for every report and as the datum room for publish and
     * unpublish. modifyResource reads the room id from CenterManager instead.
     */
    private String roomId;
    private String userId;
    /**
     * Null until init runs. Each queued task reads it when it runs, not when it was offered, so a
     * later init changes which client a pending task uses.
     */
    private RongRTCConnectionClient rongRTCConnectionClient;
    private RongRTCVideoView localVideoView;
    /**
     * Last state passed to onNetStateChanged, kept so only a real change starts a reconnect. It is
     * null before the first call.
     */
    private NetState netState;
    /**
     * Cleared when a reconnect task starts running and set again only when that reconnect's SDP
     * exchange succeeds.
     */
    private boolean isConnected;
    /**
     * The key of the user-level resource list.
     */
    private static String PUBLISH_RESOURCE_DATA_KEY = "uris";
    /**
     * When true, publish adds the tiny video stream to the connection and counts the tiny track in
     * the publish stats.
     */
    private boolean isSupportTinyStream = false;

    /**
     * True only while release is inside close(). Reconnect and userLeft tasks that run during that
     * window end at once without negotiating.
     */
    private boolean isClosing = false;

    private boolean isIceConnected = false;


    /**
     * Double-checked creation: the second null check inside the lock stops two threads that both
     * saw null outside it from building two instances.
     */
    public static RongRTCPubSubClient getInstance() {
        if (instance == null) {
            synchronized (RongRTCPubSubClient.class) {
                if (instance == null) {
                    instance = new RongRTCPubSubClient();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the client.
     */
    private RongRTCPubSubClient() {
    }


    /**
     * Read when a publish task runs, so a change affects publishes that are still queued.
     */
    public void setSupportTinyStream(boolean isSupportTinyStream) {
        this.isSupportTinyStream = isSupportTinyStream;
    }

    /**
     * Must be set before modifyResource or before a publish negotiation succeeds, because both
     * pass through initLocalUserMedia.
     */
    public void setLocalUser(RongRTCLocalUser localUser) {
        this.localUser = localUser;
    }

    /**
     * Stored without a check. An empty or null value is passed as it is to reports and datum
     * writes.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Builds a new connection client for the user. Calling init again replaces the previous client
     * without closing it. Of the connection events, only an ICE disconnect and a new video track
     * lead to any action; the others are empty.
     */
    public void init(final String userId) {
        this.userId = userId;
        rongRTCConnectionClient = new RongRTCConnectionClient(userId, new RongRTCConnectionEvents() {
            @Override
            public void onRongRTCConnectionStatsReady(String userId, StatsReport[] reports) {

            }

            @Override
            public void onRongRTCConnectionClosed(String userId) {

            }

            @Override
            public void onRongRTCConnectionError(String userId, String errorMsg) {

            }

            @Override
            public void onIceConnected(String userId) {
            }

            @Override
            public void onIceDisconnected(String userId) {
                // An ICE drop queues a reconnect behind any tasks already waiting, rather than
                // renegotiating on this callback's thread.
                startReconnected();
            }

            @Override
            public void onIceCandidate(String userId, IceCandidate candidate) {

            }

            @Override
            public void onIceCandidatesRemoved(String userId, IceCandidate[] candidates) {

            }

            @Override
            public void onVideoTackAdded(String userId, String mediaTag, MediaType mediaType, VideoTrack videoTrack) {
                FinLog.v(TAG, "onVideoTackAdded() userID: " + userId + " tag: " + mediaTag + " mediaType: " + mediaType + " videoTrack: " + videoTrack);
                // Remote video tracks are handed to CenterManager together with their media tag
                // and type, which lets it find the matching remote stream.
                CenterManager.getInstance().onVideoTrackAdd(userId, mediaTag, mediaType, videoTrack);
            }
        });
    }


    /**
     * Writes the per-user datum (TYPE_USER), as publish does. When the room id is empty, it
     * returns after the local streams are updated and neither callback is called.
     */
    public void modifyResource(List<MediaResourceInfo> streams, List<MediaResourceInfo> customs, final RongRTCResultCallBack callBack) {
        // Fails at once when the user is not in a room, before any local stream is changed.
        if (!CenterManager.getInstance().isInRoom()) {
            callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        // The datum string is built before initLocalUserMedia rewrites the resource states of
        // these same items from the capture mute flags. The stored JSON therefore carries the
        // states as they were passed in.
        String publish = parsePublishData(streams);
        FinLog.i(TAG, "setRTCUserData publish " + publish);
        // Applies ids, types, URLs and states to the matching local output streams. It throws if
        // no local user has been set.
        initLocalUserMedia(streams);
        String currentRoomId = CenterManager.getInstance().getRongRTCRoom().getRoomId();
        // An empty room id ends the call here after the local streams have been updated. Neither
        // callback is called in that case.
        if (TextUtils.isEmpty(currentRoomId)) return;
        // Only the custom resources go into the message content. The stream list becomes the datum
        // value.
        ModifyResourceMessage modifyResourceMessage = new ModifyResourceMessage(customs);
        String content = new String(modifyResourceMessage.encode());
        // set persist data
        IMLibRTCClient.getInstance().rtcPutInnerDatum(currentRoomId, TYPE_USER, PUBLISH_RESOURCE_DATA_KEY, publish, "RCRTC:ModifyResource",
                content, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (callBack != null) {
                            callBack.onFailed(RTCErrorCode.valueOf(errorCode.getValue()));
                        }
                    }
                });
    }


    /**
     * A second call made while close() is still running returns at once. When no client exists,
     * the flag is never raised and only the log lines run.
     */
    public void release() {
        if (isClosing) return;
        FinLog.v(TAG, "release rongRTCConnectionClient start");
        if (rongRTCConnectionClient != null) {
            isClosing = true;
            rongRTCConnectionClient.close();
        }
        isClosing = false;
        FinLog.v(TAG, "release rongRTCConnectionClient end");
    }


    /**
     * For each resource, every local output stream with the same media type and tag is updated.
     * Resources with no match are ignored. If a type and tag pair appears twice, the later entry's
     * values are the ones left on the stream.
     */
    private void initLocalUserMedia(List<MediaResourceInfo> streams) {
        if (localUser == null) {
            throw new RuntimeException("initLocalUserMedia() local User is null !");
        }
        //update local user MediaStatus
        for (MediaResourceInfo item : streams) {
            List<RongRTCAVOutputStream> outputStreams = localUser.getLocalAvStreams();
            for (RongRTCAVOutputStream outputStream : outputStreams) {
                if (item.getType() == outputStream.getMediaType()
                    && item.getTag().equals(outputStream.getTag())) {
                    updateOutputStreamState(outputStream, item);
                }
            }
        }
    }


    /**
     * When the connection is available, the client renders the track. Otherwise the renderer is
     * attached straight to the track, so a view can show video before or without a live
     * connection.
     */
    public void renderVideoTrack(VideoTrack videoTrack, VideoRenderer videoRenderer) {
        if (rongRTCConnectionClient != null && rongRTCConnectionClient.isConnectionAvailable()) {
            rongRTCConnectionClient.renderVideoTrack(videoTrack, videoRenderer);
            FinLog.v(TAG, "renderVideoTrack:: " + videoTrack);
        } else {
            FinLog.v(TAG, "renderVideoTrack:: " + videoTrack);
            videoTrack.addRenderer(videoRenderer);
        }
    }


    /**
     * 发布本地资源（含 tiny video track）到房间
     */
    public void publishResource(final List<RongRTCAVOutputStream> outputStreams, final RongRTCResultUICallBack callBack) {
        // The start report is sent before any check, so even rejected calls are counted.
        ReportUtil.appReport("publishAVStream", "-T", "roomId", roomId);
        if (!CenterManager.getInstance().isInRoom()) {
            ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.RongRTCCodeNotInRoom.getValue());
            callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }

        // Accepts one stream, or two streams of different media types. For example, [audio, video]
        // passes, while [video, video], an empty list and a list of three are all rejected with
        // ParameterError.
        if (outputStreams == null || outputStreams.size() == 0 || outputStreams.size() > 2
                || (outputStreams.size() == 2 && outputStreams.get(0).getMediaType() == outputStreams.get(1).getMediaType())) {
            if (callBack != null) {
                ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue());
                callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        // Runs later on the task queue. Every branch must call taskDone, which is why each early
        // return below calls it.
        Task task = new Task() {
            @Override
            public void run() {
                FinLog.d(TAG, "publishResource()");
                MediaStream mediaStream = RongRTCLocalSourceManager.getInstance().getMediaStream();
                MediaStream tinyMediaStream = RongRTCLocalSourceManager.getInstance().getTinyMediaStream();
                // A missing main local stream ends the task with only an error report. Neither
                // callback is called.
                if (mediaStream == null) {
                    ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.PublishMediaStreamIsNull.getValue());
                    taskDone();
                    return;
                }

                // The "RongCloudRTC" tag marks the built-in microphone and camera stream. Any
                // other tag is looked up as a custom stream. A disabled built-in stream
                // contributes no track, but the main stream is still added below.
                for (RongRTCAVOutputStream outputStream : outputStreams) {
                    if (TextUtils.equals("RongCloudRTC", outputStream.getTag())) {
                        if (outputStream.getMediaType() == MediaType.AUDIO && outputStream.getResourceState() != ResourceState.DISABLED) {
                            AudioTrack audioTrack = RongRTCLocalSourceManager.getInstance().getAudioTrack();
                            mediaStream.addTrack(audioTrack);
                        } else if (outputStream.getMediaType() == MediaType.VIDEO && outputStream.getResourceState() != ResourceState.DISABLED) {
                            VideoTrack videoTrack = RongRTCLocalSourceManager.getInstance().getVideoTrack();
                            mediaStream.addTrack(videoTrack);
                            // The tiny track is put into the tiny stream whenever that stream
                            // exists. The stream is added to the connection only when tiny streams
                            // are supported.
                            if (tinyMediaStream != null) {
                                VideoTrack tinyVideoTrack = RongRTCLocalSourceManager.getInstance().getTinyVideoTrack();
                                tinyMediaStream.addTrack(tinyVideoTrack);
                            }
                            //如果出现tiny自定义流添加失败提示publish失败
                            if (isSupportTinyStream && tinyMediaStream != null && !rongRTCConnectionClient.addStream(tinyMediaStream)) {
                                ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getValue());
                                callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                                taskDone();
                                return;
                            }
                        }
                    } else {
                        //如果是自定义的mediaStream
                        if (outputStream.getMediaType() == MediaType.VIDEO) {
                            MediaStream customAVStream = RongRTCLocalSourceManager.getInstance().getCustomMediaStream(outputStream);
                            int publishStreamCount = rongRTCConnectionClient.getPublishedStreamSize();
                            // The count is read before this stream is added, so a count that has
                            // reached the maximum is rejected. For example, with a maximum of 4
                            // and 4 streams already published, a fifth is refused.
                            if (publishStreamCount >= RongMediaSignalClient.getInstance().getMaxStreamCount()) {
                                ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.RongRTCCodePublishStreamsHasReachedMaxCount.getValue());
                                callBack.onFailed(RTCErrorCode.RongRTCCodePublishStreamsHasReachedMaxCount);
                                taskDone();
                                return;
                            }
                            //添加自定义流失败提示publish失败
                            if (customAVStream != null && !rongRTCConnectionClient.addStream(customAVStream)) {
                                ReportUtil.appReportE("publishAVStream", roomId, RTCErrorCode.RongRTCCodeSessionDegotiateSetRemoteError.getValue());
                                callBack.onFailed(RTCErrorCode.RongRTCCodeSessionDegotiateSetRemoteError);
                                taskDone();
                                return;
                            }
                        }
                    }
                    // The main local stream is added once for each item in the list, including
                    // custom items. So it is on the connection whenever the publish reaches
                    // negotiation.
                    if (!rongRTCConnectionClient.addStream(mediaStream)) {
                        callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                        taskDone();
                        return;
                    }
                }
                //执行协商
                rongRTCConnectionClient.exchangeRemoteSDP(new RongRTCConnectionClient.ExchangeSDPCallBack() {
                    @Override
                    public void onSuccess(List<MediaResourceInfo> stateResources) {
                        FinLog.d(TAG, "publish-exchangeRemoteSDP success");
                        // Applies the returned ids, URLs and mute-based states to the local
                        // streams before serializing them, so the datum carries the final states.
                        initLocalUserMedia(stateResources);
                        //向IM发送消息
                        String publish = parsePublishData(stateResources);
                        List<MediaResourceInfo> mediaResourceInfoList = new ArrayList<>();
                        // Each requested stream takes the first returned entry with the same type
                        // and tag. For example, if video "RongCloudRTC" is requested and audio and
                        // video entries come back, the message holds only the video entry while
                        // the datum holds both.
                        for (RongRTCAVOutputStream outputStream : outputStreams) {
                            for (MediaResourceInfo resourceInfo : stateResources) {
                                if (outputStream.getMediaType() == resourceInfo.getType()
                                        && TextUtils.equals(outputStream.getTag(), resourceInfo.getTag())) {
                                    mediaResourceInfoList.add(resourceInfo);
                                    break;
                                }
                            }
                        }
                        PublishResourceMessage publishResourceMessage = new PublishResourceMessage(mediaResourceInfoList);
                        String content = new String(publishResourceMessage.encode());
                        FinLog.d(TAG, "publish = " + publish);
                        // set persist data
                        IMLibRTCClient.getInstance().rtcPutInnerDatum(roomId, TYPE_USER, PUBLISH_RESOURCE_DATA_KEY, publish, "RCRTC:PublishResource",
                                content, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The tracks are gathered for stats only after the datum
                                        // write succeeds. Custom streams give all their tracks,
                                        // built-in video gives the camera track plus the tiny
                                        // track when supported, and built-in audio gives the
                                        // microphone track.
                                        ReportUtil.appReportR("publishAVStream", roomId, 0);
                                        List<MediaStreamTrack> tracks = new ArrayList<>();
                                        //添加自定义的track
                                        for (RongRTCAVOutputStream avOutputStream : outputStreams) {
                                            if (!TextUtils.equals("RongCloudRTC", avOutputStream.getTag())) {
                                                MediaStream customAVStream = RongRTCLocalSourceManager.getInstance().getCustomMediaStream(avOutputStream);
                                                if (customAVStream != null) {
                                                    tracks.addAll(customAVStream.getAllTracks());
                                                }
                                            } else {
                                                if (avOutputStream.getMediaType() == MediaType.VIDEO) {
                                                    VideoTrack videoTrack = RongRTCLocalSourceManager.getInstance().getVideoTrack();
                                                    if (videoTrack != null) {
                                                        tracks.add(videoTrack);
                                                    }
                                                    if (isSupportTinyStream) {
                                                        VideoTrack tinyVideoTrack = RongRTCLocalSourceManager.getInstance().getTinyVideoTrack();
                                                        if (tinyVideoTrack != null) {
                                                            tracks.add(tinyVideoTrack);
                                                        }
                                                    }
                                                } else {
                                                    AudioTrack audioTrack = RongRTCLocalSourceManager.getInstance().getAudioTrack();
                                                    if (audioTrack != null) {
                                                        tracks.add(audioTrack);
                                                    }
                                                }
                                            }
                                        }
                                        // Publish stats use the same report call as unpublish and
                                        // unsubscribe, with a different pair of flags.
                                        RongRtcStatMagr.instance.reportR2(false, true, tracks);
                                        callBack.onSuccess();
                                        taskDone();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        ReportUtil.appReportE("publishAVStream", roomId, errorCode.getValue());
                                        callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                                        taskDone();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        ReportUtil.appReportE("publishAVStream", roomId, errorCode.getValue());
                        FinLog.e(TAG, "setRTCUserData onFailed errorCode: " + errorCode);
                        callBack.onFailed(errorCode);
                        taskDone();
                    }
                });
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }

    /**
     * 取消发布资源
     *
     * @param outputStreams
     * @param callBack
     */
    public void unPublishResource(final List<RongRTCAVOutputStream> outputStreams, final RongRTCResultUICallBack callBack) {
        // Unlike publish, there is no upper limit on the number of streams and no media-type
        // pairing rule.
        ReportUtil.appReport("unpublishAVStream", "-T", "roomId", roomId);
        if (!CenterManager.getInstance().isInRoom()) {
            ReportUtil.appReportE("unpublishAVStream", roomId, RTCErrorCode.RongRTCCodeNotInRoom.getValue());
            callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        if (outputStreams == null || outputStreams.size() == 0) {
            if (callBack != null) {
                ReportUtil.appReportE("unpublishAVStream", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue());
                callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        Task task = new Task() {
            @Override
            public void run() {
                // The check happens inside the task, because init may still not have run by the
                // time the queued task executes.
                if (rongRTCConnectionClient == null) {
                    ReportUtil.appReportE("unpublishAVStream", roomId, RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getValue());
                    if (callBack != null) {
                        callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                    }
                    taskDone();
                    return;
                }
                // Tracks are collected before they are removed, so they can still be reported to
                // stats once the datum write succeeds.
                final List<MediaStreamTrack> statsTracks = new ArrayList<>();
                for (RongRTCAVOutputStream outputStream : outputStreams) {
                    if (TextUtils.equals("RongCloudRTC", outputStream.getTag())) {
                        MediaStream mediaStream = RongRTCLocalSourceManager.getInstance().getMediaStream();
                        MediaStream tinyMediaStream = RongRTCLocalSourceManager.getInstance().getTinyMediaStream();
                        // For built-in video, only the first video track is taken out of the main
                        // stream, and the tiny stream is removed from the connection. The main
                        // stream itself stays on the connection.
                        if (outputStream.getMediaType() == MediaType.VIDEO) {
                            if (mediaStream.videoTracks != null && mediaStream.videoTracks.size() > 0) {
                                VideoTrack videoTrack = mediaStream.videoTracks.get(0);
                                mediaStream.removeTrack(videoTrack);
                                if (videoTrack != null) {
                                    statsTracks.add(videoTrack);
                                }
                            }
                            if (rongRTCConnectionClient != null) {
                                if (tinyMediaStream != null) {
                                    statsTracks.addAll(tinyMediaStream.getAllTracks());
                                }
                                // The tiny stream is passed even when it is null. A false result
                                // aborts with RTCConnectionIsNull after the camera track has
                                // already been taken out of the main stream.
                                if (!rongRTCConnectionClient.removeStream(tinyMediaStream)) {
                                    ReportUtil.appReportE("unpublishAVStream", roomId, RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getValue());
                                    if (callBack != null) {
                                        callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                                    }
                                    taskDone();
                                    return;
                                }
                            }
                        } else if (outputStream.getMediaType() == MediaType.AUDIO) {
                            if (mediaStream.audioTracks != null && mediaStream.audioTracks.size() > 0) {
                                AudioTrack audioTrack = mediaStream.audioTracks.get(0);
                                mediaStream.removeTrack(audioTrack);
                                if (audioTrack != null) {
                                    statsTracks.add(audioTrack);
                                }
                            }
                        }
                    } else {
                        // A custom stream's tracks are recorded and the stream is removed from the
                        // connection. The removeStream result is not checked here.
                        MediaStream customAVStream = RongRTCLocalSourceManager.getInstance().getCustomMediaStream(outputStream);
                        if (customAVStream != null) {
                            statsTracks.addAll(customAVStream.getAllTracks());
                        }
                        if (rongRTCConnectionClient != null && customAVStream != null) {
                            rongRTCConnectionClient.removeStream(customAVStream);
                        }
                    }
                }
                // The message lists every requested stream, whether or not it was removed above.
                // Each output stream is released before negotiation, so it is released whatever
                // the exchange's outcome.
                final List<MediaResourceInfo> unPublishResourceList = new ArrayList<>();
                for (RongRTCAVOutputStream outputStream : outputStreams) {
                    unPublishResourceList.add(new MediaResourceInfo(outputStream));
                    outputStream.release();
                }
                //执行协商
                rongRTCConnectionClient.exchangeRemoteSDP(new RongRTCConnectionClient.ExchangeSDPCallBack() {
                    @Override
                    public void onSuccess(List<MediaResourceInfo> resourceInfoList) {
                        // The datum value is the list the exchange returns for the remaining
                        // resources. The message content carries the removed ones built before
                        // negotiation.
                        String publish = parsePublishData(resourceInfoList);
                        //向IM发送消息
                        UnPublishResourceMessage unPublishResourceMessage = new UnPublishResourceMessage(unPublishResourceList);
                        String content = new String(unPublishResourceMessage.encode());
                        // set persist data
                        IMLibRTCClient.getInstance().rtcPutInnerDatum(roomId, TYPE_USER, PUBLISH_RESOURCE_DATA_KEY, publish, "RCRTC:UnpublishResource",
                                content, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ReportUtil.appReportR("unpublishAVStream", roomId, 0);
                                        //向Stats上报
                                        RongRtcStatMagr.instance.reportR2(false, false, statsTracks);
                                        if (callBack != null) {
                                            callBack.onSuccess();
                                        }
                                        taskDone();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        ReportUtil.appReportE("unpublishAVStream", roomId, errorCode.getValue());
                                        if (callBack != null) {
                                            callBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
                                        }
                                        taskDone();
                                    }
                                });
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        // On a negotiation failure the streams stay released and their tracks stay
                        // removed. Only the error code is reported back.
                        ReportUtil.appReportE("unpublishAVStream", roomId, errorCode.getValue());
                        FinLog.e(TAG, "setRTCUserData onFailed errorCode: " + errorCode);
                        if (callBack != null) {
                            callBack.onFailed(errorCode);
                        }
                        taskDone();
                    }
                });
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }

    /**
     * 订阅资源
     *
     * @param inputStreams
     */
    public void subscribeResources(final List<RongRTCAVInputStream> inputStreams, final RongRTCResultUICallBack callBack) {
        // The input streams are not handed to subscribeRemoteSDP. This method only moves their
        // states around the negotiation.
        ReportUtil.appReport("subscribeAVStreams", "-T", "roomId", roomId);
        if (!CenterManager.getInstance().isInRoom()) {
            ReportUtil.appReportE("subscribeAVStreams", roomId, RTCErrorCode.RongRTCCodeNotInRoom.getValue());
            callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        if (inputStreams == null || inputStreams.size() == 0) {
            if (callBack != null) {
                ReportUtil.appReportE("subscribeAVStreams", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue());
                FinLog.d(TAG, "subscribeResources, input stream is empty.");
                callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        Task task = new Task() {
            @Override
            public void run() {
                // Start time of the task run, used only to log how long the negotiation took.
                final long startTime = System.currentTimeMillis();
                FinLog.d(TAG, "subscribeResources() run");
                if (rongRTCConnectionClient == null) {
                    if (callBack != null) {
                        callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                    }
                    ReportUtil.appReportE("subscribeAVStreams", roomId, RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getValue());
                    taskDone();
                    return;
                }
                //维护状态
                for (RongRTCAVInputStream inputStream : inputStreams) {
                    if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.INIT)) {
                        inputStream.setAVInputStreamState(RongRTCAVInputStreamState.SUBSCRIBING);
                    }
                    FinLog.i(TAG, "subscribeResources() inputStream.getMediaUrl(): " + inputStream.getMediaUrl() + " type: " + inputStream.getMediaType());
                }
                // The same subscribe negotiation serves both subscribe and unsubscribe. Its result
                // depends on the states set just above, not on an argument.
                rongRTCConnectionClient.subscribeRemoteSDP(new SubscribeSDPCallback() {
                    @Override
                    public void onSuccess(SessionDescription sessionDescription) {
                        ReportUtil.appReportR("subscribeAVStreams", roomId, 0);
                        FinLog.d(TAG, "subscribeResources onSuccess() costTime = " + (System.currentTimeMillis() - startTime));
                        for (RongRTCAVInputStream inputStream : inputStreams) {
                            if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.SUBSCRIBING)) {
                                inputStream.setAVInputStreamState(RongRTCAVInputStreamState.SUBSCRIBED);
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        taskDone();
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        ReportUtil.appReportE("subscribeAVStreams", roomId, errorCode.getValue());
                        FinLog.e(TAG, "subscribeResources onFailed() errorCode: " + errorCode);
                        for (RongRTCAVInputStream inputStream : inputStreams) {
                            if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.SUBSCRIBING)) {
                                inputStream.setAVInputStreamState(RongRTCAVInputStreamState.INIT);
                            }
                        }
                        if (callBack != null) {
                            callBack.onFailed(errorCode);
                        }
                        taskDone();
                    }
                });
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }

    /**
     * 取消订阅资源
     *
     * @param streams
     */
    public void unSubscribeResources(final List<RongRTCAVInputStream> streams, final RongRTCResultUICallBack callBack) {
        // App-facing entry. It marks the request as not coming from the library, so its reports
        // use the "A-" prefix.
        onUnSubscribeResources(streams, false, callBack);
    }

    public void onUnSubscribeResources(final List<RongRTCAVInputStream> streams, final boolean isLibraryCall, final RongRTCResultUICallBack callBack) {
        // The report prefix is "L-" when isLibraryCall is true and "A-" otherwise.
        // unSubscribeResources always passes false.
        final String prefix = (isLibraryCall ? "L-" : "A-") + "unsubscribeAVStreams";
        // The unsubscribe reports go through ReportUtil.report and reportE with the built prefix,
        // rather than the appReport calls used by the other operations.
        ReportUtil.report(prefix + "-T", "roomId", roomId);
        if (!CenterManager.getInstance().isInRoom()) {
            callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            ReportUtil.reportE(prefix, "roomId|code", roomId, RTCErrorCode.RongRTCCodeNotInRoom.getValue());
            return;
        }
        if (streams == null || streams.size() == 0) {
            if (callBack != null) {
                callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                ReportUtil.reportE(prefix, "roomId|code", roomId, RTCErrorCode.RongRTCCodeParameterError.getValue());
            }
            return;
        }
        Task task = new Task() {
            @Override
            public void run() {
                FinLog.i(TAG, "unSubscribeResources run()");
                if (rongRTCConnectionClient == null) {
                    callBack.onFailed(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                    ReportUtil.reportE(prefix, "roomId|code", roomId, RTCErrorCode.RongRTCCodeRTCConnectionIsNull.getValue());
                    taskDone();
                    return;
                }
                //维护状态
                for (RongRTCAVInputStream inputStream : streams) {
                    if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.SUBSCRIBED)) {
                        inputStream.setAVInputStreamState(RongRTCAVInputStreamState.UNSUBSCRIBING);
                    }
                }

                // The receivers are read before renegotiation, so the tracks being dropped can
                // still be found for the stats report after success.
                final List<RtpReceiver> receivers = rongRTCConnectionClient.getReceivers();
                rongRTCConnectionClient.subscribeRemoteSDP(new SubscribeSDPCallback() {
                    @Override
                    public void onSuccess(SessionDescription sdp) {
                        ReportUtil.report(prefix + "-R", "roomId|code", roomId, 0);
                        List<MediaStreamTrack> mediaStreamTracks = new ArrayList<>();
                        for (RongRTCAVInputStream inputStream : streams) {
                            if (receivers != null && !receivers.isEmpty()) {
                                for (RtpReceiver receiver : receivers) {
                                    // A receiver matches when its track kind equals the media
                                    // type's description and its track id begins with the stream's
                                    // media id. For example, media id "m1" matches a same-kind
                                    // track "m1v" but not "x1". Only the first match per stream is
                                    // taken.
                                    if (TextUtils.equals(inputStream.getMediaType().getDescription(), receiver.track().kind()) && receiver.track().id().startsWith(inputStream.getMediaId())) {
                                        mediaStreamTracks.add(receiver.track());
                                        break;
                                    }
                                }
                            }
                            if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.UNSUBSCRIBING)) {
                                inputStream.setAVInputStreamState(RongRTCAVInputStreamState.INIT);
                            }
                        }
                        //上报取消订阅
                        RongRtcStatMagr.instance.reportR2(true, false, mediaStreamTracks);
                        callBack.onSuccess();
                        taskDone();
                    }

                    @Override
                    public void onFailed(RTCErrorCode errorCode) {
                        ReportUtil.reportE(prefix, "roomId|code", roomId, errorCode.getValue());
                        for (RongRTCAVInputStream inputStream : streams) {
                            if (inputStream.getAVInputStreamState().equals(RongRTCAVInputStreamState.UNSUBSCRIBING)) {
                                inputStream.setAVInputStreamState(RongRTCAVInputStreamState.SUBSCRIBED);
                            }
                        }
                        callBack.onFailed(errorCode);
                        FinLog.e(TAG, "unSubscribeResources onFailed() errorCode: " + errorCode);
                        taskDone();
                    }
                });
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }


    /**
     * Reports false when there is no active network, and otherwise whether the active network is
     * connected.
     */
    private boolean isNetWorkAvailable() {
        boolean isNetWorkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) CenterManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            isNetWorkAvailable = activeNetInfo.isConnected();
        }
        return isNetWorkAvailable;
    }

    /**
     * 用服务端返回的资源更新尚未有地址的本地流
     *
     * @param resourceInfoList
     * @return 是否有本地流被更新
     */
    private boolean makeSurePublishResource(List<MediaResourceInfo> resourceInfoList) {
        boolean hasStream = false;
        if (this.localUser != null && resourceInfoList != null) {
            for (MediaResourceInfo newStream : resourceInfoList) {
                List<RongRTCAVOutputStream> streams = this.localUser.getLocalAvStreams();
                for (RongRTCAVOutputStream stream : streams) {
                    if (newStream.getType() == stream.getMediaType()
                            && newStream.getTag().equals(stream.getTag())
                            && TextUtils.isEmpty(stream.getMediaUrl())
                            && !TextUtils.isEmpty(newStream.getUri())) {
                        hasStream = true;
                        updateOutputStreamState(stream, newStream);
                    }
                }
            }
        }
        return hasStream;
    }

    /**
     * A null list gives an empty string, while an empty list gives "[]". Items are written in list
     * order through their own JSON objects.
     */
    private String parsePublishData(List<MediaResourceInfo> streamList) {
        String publish = "";
        if (streamList != null) {
            JSONArray jsonArray = new JSONArray();
            for (MediaResourceInfo item : streamList) {
                jsonArray.put(item.getJsonObject());
            }
            publish = jsonArray.toString();
        }
        return publish;
    }

    /**
     * 开始重连
     */
    private void startReconnected() {
        FinLog.v(TAG, "startReconnected()");
        Task task = new Task() {
            @Override
            public void run() {
                // Marked disconnected as soon as the task runs. It is set back to true only by
                // ReconnectCallBack on success.
                isConnected = false;
                if (rongRTCConnectionClient != null && !isClosing) {
                    // Uses the form of exchangeRemoteSDP that takes a leading true, unlike the
                    // one-argument form used by publish, unpublish and userLeft.
                    rongRTCConnectionClient.exchangeRemoteSDP(true, new ReconnectCallBack(this));
                } else {
                    this.taskDone();
                }
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }


    /**
     * 重连回调
     */
    private class ReconnectCallBack implements RongRTCConnectionClient.ExchangeSDPCallBack {

        private Task task;

        public ReconnectCallBack(Task task) {
            this.task = task;
        }

        @Override
        public void onSuccess(List<MediaResourceInfo> stateResources) {
            FinLog.v(TAG, "reconnect success()");
            isConnected = true;
            this.task.taskDone();
        }

        @Override
        public void onFailed(RTCErrorCode errorCode) {
            FinLog.e(TAG, "reconnect errorCode: " + errorCode);
            if (rongRTCConnectionClient != null && rongRTCConnectionClient.isConnectionAvailable() && isNetWorkAvailable()) {
                // The retry reuses this callback and so the same open task. There is no retry
                // count: retries continue while the connection is available and the network is
                // connected.
                rongRTCConnectionClient.exchangeRemoteSDP(true, this);
            } else {
                this.task.taskDone();
            }
        }
    }

    /**
     * Queues a plain renegotiation. Its outcome is ignored, and the task simply finishes either
     * way.
     */
    public void userLeft() {
        FinLog.v(TAG, "userLeft");
        Task task = new Task() {
            @Override
            public void run() {
                if (rongRTCConnectionClient != null && !isClosing) {
                    rongRTCConnectionClient.exchangeRemoteSDP(new RongRTCConnectionClient.ExchangeSDPCallBack() {
                        @Override
                        public void onSuccess(List<MediaResourceInfo> stateResources) {
                            taskDone();
                        }

                        @Override
                        public void onFailed(RTCErrorCode errorCode) {
                            taskDone();
                        }
                    });
                } else {
                    this.taskDone();
                }
            }
        };
        MediaServerRTCManager.getInstance().offerTask(task);
    }

    /**
     * 网络状态切换
     *
     * @param state
     */
    public void onNetStateChanged(NetState state) {
        FinLog.v(TAG, "onNetStateChanged state = " + state);
        if (netState != state && state != NetState.NONE
                && rongRTCConnectionClient != null && CenterManager.getInstance().isInRoom()) {
            startReconnected();
        }
        netState = state;
    }


    /**
     * Copies the server's stream id, type and URI onto the local stream. For built-in video and
     * for all audio, the state written to both objects follows the capture mute flags. Custom
     * video keeps whatever state it already had.
     */
    private void updateOutputStreamState(RongRTCAVOutputStream avOutputStream, MediaResourceInfo resourceInfo) {
        avOutputStream.setMediaId(resourceInfo.getStreamId());
        avOutputStream.setMediaType(resourceInfo.getType());
        avOutputStream.setMediaUrl(resourceInfo.getUri());
        if (resourceInfo.getType().equals(MediaType.VIDEO) && TextUtils.equals(resourceInfo.getTag(), "RongCloudRTC")) {
            if (RongRTCCapture.getInstance().isMuteVideo()) {
                resourceInfo.setResourceState(ResourceState.DISABLED);
                avOutputStream.setResourceState(ResourceState.DISABLED);
            } else {
                resourceInfo.setResourceState(ResourceState.NORMAL);
                avOutputStream.setResourceState(ResourceState.NORMAL);
            }
        }
        if (resourceInfo.getType().equals(MediaType.AUDIO)) {
            if (RongRTCCapture.getInstance().isMuteAudio()) {
                resourceInfo.setResourceState(ResourceState.DISABLED);
                avOutputStream.setResourceState(ResourceState.DISABLED);
            } else {
                resourceInfo.setResourceState(ResourceState.NORMAL);
                avOutputStream.setResourceState(ResourceState.NORMAL);
            }
        }
    }

    /**
     * Returns null until onNetStateChanged has been called once.
     */
    public NetState getNetState() {
        return this.netState;
    }

    /**
     * When no client exists or the connection is unavailable, nothing is requested and the
     * observer is never called.
     */
    public void getStatus(StatsObserver observer, MediaStreamTrack track) {
        if (rongRTCConnectionClient != null && rongRTCConnectionClient.isConnectionAvailable()) {
            rongRTCConnectionClient.getStatus(observer, track);
        }
    }

}
