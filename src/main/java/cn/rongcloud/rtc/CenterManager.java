/*
 * Coordinates one real-time audio/video session as a process-wide singleton. init stores the
 * context and app key, registers the network receiver and the message router, and sets up capture,
 * a default config and the media signal clients. joinRoom checks the IM link, any current room,
 * the user id and permissions, then prepares the local user and pub/sub client before it sends the
 * join message. Incoming room messages, roster snapshots from the IM room listener, native
 * callbacks and releaseAll are all posted to one main-looper handler, so they run in posting order
 * and share the room, user and stream state without further locking.
 */
package cn.rongcloud.rtc;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.rongcloud.rtc.callback.JoinRoomCallBack;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCDataResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultCallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.core.voiceengine.BuildInfo;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioRecord;
import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioTrack;
import cn.rongcloud.rtc.custom.OnSendListener;
import cn.rongcloud.rtc.custom.RongRTCMediaFileSender;
import cn.rongcloud.rtc.engine.connection.RongRTCAudioSender;
import cn.rongcloud.rtc.engine.report.StatusReportParser;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.events.RongRTCEglEvnetLisener;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.media.QuitCallback;
import cn.rongcloud.rtc.media.RongMediaSignalClient;
import cn.rongcloud.rtc.media.sdp.MediaServerRTCManager;
import cn.rongcloud.rtc.monitor.NetworkConnectChangedReceiver;
import cn.rongcloud.rtc.proxy.RongIMSignalWrapper;
import cn.rongcloud.rtc.proxy.message.ModifyResourceMessage;
import cn.rongcloud.rtc.proxy.message.PublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.RoomUserStateMessage;
import cn.rongcloud.rtc.proxy.message.UnPublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.proxy.message.messagebeans.UserState;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stat.RongRtcStatMagr;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCAVInputStreamState;
import cn.rongcloud.rtc.stream.RongRTCPubSubClient;
import cn.rongcloud.rtc.stream.RongRTCStream;
import cn.rongcloud.rtc.stream.local.RongRTCAVOutputStream;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;
import cn.rongcloud.rtc.utils.RongRTCUtils;
import cn.rongcloud.rtc.utils.debug.RTCDevice;

import io.rong.common.RLog;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.ModuleManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the session state: IM status, cached token and user id, the current room and local user,
 * the config and the listeners. Public methods are the entry points, and the private handlers turn
 * signalling messages into listener events.
 */
public class CenterManager {
    /**
     * Key read from the server config JSON in doGetConfig; its value is cached in the session
     * store under "RongRTC_config_profile".
     */
    public static final String PROFILE = "h264Profile";
    public static final String RONG_TAG = "RongCloudRTC";

    private static String TAG = CenterManager.class.getSimpleName();
    /**
     * Last status pushed through onIMConnectChanged. It stays null until the first push, and
     * joinRoom refuses to start unless it equals CONNECTED.
     */
    private RongIMClient.ConnectionStatusListener.ConnectionStatus IMStatus;
    /**
     * FIFO of messages that arrived while no room was set, or that targeted a different room id.
     * handlePaddingMsg drains it after a join succeeds, and releaseAll clears it.
     */
    private LinkedList<Message> mPaddingMsg;
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    public boolean tinyStreamEnable = true;
    private String token;
    private String userId;

    /**
     * Single events listener. While it is null, every event below is dropped, but the state
     * changes that go with the events still happen.
     */
    private RongRTCEventsListener mEventsListener;
    /**
     * Created lazily by createAudioSender and never reset by releaseAll, so it outlives rooms.
     */
    private RongRTCAudioSender rongRTCAudioSender;
    private RongRTCEglEvnetLisener mEglListener;
    private RongRTCRoom rongRTCRoom;
    /**
     * Bound to the main looper in the constructor. Posting here keeps message handling, roster
     * diffs and teardown on one thread and in order.
     */
    private Handler uiHandler;
    /**
     * Current media-file sender. publishMediaStream and unPublishMediaStream guard it with the
     * instance lock.
     */
    private RongRTCMediaFileSender mMediaFileSender;

    private String appKey;
    private Context context;

    private String roomId;
    /**
     * Set true only in the join success callback and false only inside the releaseAll task.
     */
    private boolean isInRoom;

    private RongRTCLocalUser localUser;

    /**
     * Built with the builder defaults in init and replaceable through setRTCConfig. joinRoom and
     * changeVideoSize dereference it, so init must run before either.
     */
    private RongRTCConfig rtcConfig;

    static {
        // Loads the native engine library when the class is first initialized, before any instance
        // exists.
        try {
            System.loadLibrary("_RongRTC_so");
            FinLog.d(TAG, "'lib_RongRTC_so.so' loaded!");
        } catch (UnsatisfiedLinkError e) {
            // Without the library the engine's Java side runs on its own.
            FinLog.e(TAG, e.getMessage());
        } catch (Exception e) {
            // Errors other than a link error are rethrown as a RuntimeException, which makes class
            // initialization fail and leaves the class unusable.
            FinLog.e(TAG, e.getMessage());
            throw new RuntimeException("load 'lib_RongRTC_so.so' failed!!");
        }
    }

    public RongRTCAudioSender getAudioSender() {
        return rongRTCAudioSender;
    }

    /**
     * Private, so the only instance is the one SingletonHolder builds. Posting needs the main
     * looper, which exists once the Android process is running.
     */
    private CenterManager (){
        mPaddingMsg = new LinkedList<>();
        uiHandler = new Handler(Looper.getMainLooper());
        IMSignalWrapper = new RongIMSignalWrapper();
    }

    /**
     * Holder idiom: the JVM creates the instance on first access to SingletonHolder, once and
     * thread-safely, without explicit locking.
     */
    private static class SingletonHolder {
        static CenterManager instance = new CenterManager();
    }

    public static CenterManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Order matters: initRTC sets the context before the network receiver is registered, and
     * capture is initialized before the default config is installed. A config set before this call
     * is overwritten by the default one.
     */
    protected static void init(Context context, String appKey) {
        SingletonHolder.instance.initRTC(context, appKey);
        RongRTCSessionManager.getInstance();
        RongRTCSessionManager.init(context);
        // register router
        ModuleManager.addMessageRouter(new RongRTCMessageRouter());
        RongRTCCapture.getInstance().init(context);
        RongRTCConfig rtcConfig = new RongRTCConfig.Builder().build();
        SingletonHolder.instance.setRTCConfig(rtcConfig);

        MediaServerRTCManager.getInstance().init();
        RongMediaSignalClient.getInstance().init(context);
    }

    public Context getContext() {
        return context;
    }

    private RongIMSignalWrapper IMSignalWrapper;

    public RongIMSignalWrapper getIMSignalWrapper() {
        return IMSignalWrapper;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getIMStatus() {
        return IMStatus;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Stores the token passed to onLogin; nothing else in this class sets it.
     */
    private void cacheToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Set by onLogin, but joinRoom overwrites it with the IM wrapper's current user id.
     */
    private void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * The context must be assigned before registerNetWorkReceiver, which reaches the application
     * context through it.
     */
    private void initRTC(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        registerNetWorkReceiver();
    }

    public void setRTCConfig(RongRTCConfig config) {
        this.rtcConfig = config;
    }

    public RongRTCConfig getRTCConfig() {
        return rtcConfig;
    }

    /**
     * Runs its checks in order: IM connected, an existing room, a non-empty user id, then
     * permissions. Each failure reports the error and calls onFailed synchronously on the calling
     * thread. A null room type defaults to NORMAL.
     */
    public void joinRoom(final String roomId, RongRTCConfig.RoomType roomType, final JoinRoomUICallBack joinRoomUICallBack) {

        if (roomType == null) {
            roomType = RongRTCConfig.RoomType.NORMAL;
        }

        FinLog.i(TAG, "joinRoom id:" + roomId + " RoomType :" + roomType.name());

        // The room type is written into the config before any check, so a join that is later
        // rejected still leaves the new type there.
        if (getRTCConfig() != null) {
            getRTCConfig().setRoomType(roomType);
        }

        FinLog.v(TAG, "joinRoom IMConnectionStatus: " + IMStatus);

        ReportUtil.appReport("joinRoom", "-T", "roomId", roomId);
        if (IMStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ReportUtil.appReportE("joinRoom", roomId, RTCErrorCode.RongRTCCodeSignalServerNotConnect.getValue());
            joinRoomUICallBack.onFailed(RTCErrorCode.RongRTCCodeSignalServerNotConnect);
            return;
        }

        //没有拿到配置文件
        String profile = RongRTCSessionManager.getInstance().getString("RongRTC_config_profile");
        if (TextUtils.isEmpty(profile)) {
            //调用配置接口
            doGetConfig();
        }

        //已经在房间里
        if (rongRTCRoom != null) {
            joinRoomUICallBack.onFailed(RTCErrorCode.RongRTCCodeJoinRepeatedRoom);
            ReportUtil.appReportE("joinRoom", roomId, RTCErrorCode.RongRTCCodeJoinRepeatedRoom.getValue());
            return;
        }

        // Taken from the IM wrapper rather than from onLogin, so the id used for the room is the
        // IM client's current user.
        userId = IMSignalWrapper.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            joinRoomUICallBack.onFailed(RTCErrorCode.RongRTCCodeIMError);
            ReportUtil.appReportE("joinRoom", roomId, RTCErrorCode.RongRTCCodeIMError.getValue());
            return;
        }

        FinLog.i(TAG, "start joinRoom userId " + userId);

        // Checked only after the room and user checks pass, so a missing permission is reported
        // only when everything else is valid.
        if (!BuildInfo.checkSelfPermission()) {
            FinLog.e(TAG, "permission deny \uff01");
            joinRoomUICallBack.onFailed(RTCErrorCode.RongRTCCodeJoinPermissionDeny);
            ReportUtil.appReportE("joinRoom", roomId, RTCErrorCode.RongRTCCodeJoinPermissionDeny.getValue());
            return;
        }

        // Recorded before the signalling round trip. On failure, releaseAll resets it to null.
        this.roomId = roomId;

        // Local capture sources are set up from the current config. Changing the config after this
        // point does not reach them, except through changeVideoSize.
        RongRTCLocalSourceManager.getInstance().init(context, rtcConfig);

        localUser = new RongRTCLocalUser(roomId, userId, null);
        RongRTCPubSubClient.getInstance().init(userId);
        // The pub/sub client needs the user id, the room id and the local user before the join
        // message goes out, because publish and subscribe calls after success rely on them.
        RongRTCPubSubClient.getInstance().setSupportTinyStream(rtcConfig.isEnableTinyStream());
        RongRTCPubSubClient.getInstance().setRoomId(roomId);
        RongRTCPubSubClient.getInstance().setLocalUser(localUser);
        // A new room starts a new media session: the media server is looked up again.
        RongMediaSignalClient.getInstance().release();

        //joinroom
        IMSignalWrapper.sendJoinRoomMessage(roomId, roomType, new JoinRoomCallBack() {
            @Override
            public void onFailed(final RTCErrorCode errorCode) {
                ReportUtil.appReportE("joinRoom", roomId, errorCode.getValue());
                FinLog.e(TAG, "joinRoom Failed errorCode: " + errorCode);
                // The join failed after localUser and the pub/sub client were set up, so that
                // state is torn down here. The caller is told about the failure after the
                // teardown has run, so a join it starts from its failure callback keeps its state.
                CenterManager.this.releaseAll();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        joinRoomUICallBack.onFailed(errorCode);
                    }
                });
            }

            @Override
            public void onSuccess(RongRTCRoom room) {
                // Report and state updates happen on whatever thread delivers the join callback.
                // The buffered messages are replayed here, before the caller's onSuccess runs.
                ReportUtil.appReportR("joinRoom", roomId, 0);
                FinLog.i(TAG, "joinRoom onSuccess roomId " + roomId);
                rongRTCRoom = room;
                // Must follow the rongRTCRoom assignment, because handlePaddingMsg compares each
                // buffered message with the room id.
                handlePaddingMsg();
                isInRoom = true;

                // Roster snapshots are only wanted while in a room; releaseAll sets this listener
                // back to null.
                IMLibRTCClient.setRtcRoomActionListener(roomActionListener);

                RongRtcStatMagr.instance.setRoomId(rongRTCRoom.getRoomId());

                joinRoomUICallBack.onSuccess(rongRTCRoom);
            }
        });

    }

    /**
     * Teardown is posted first and runs even when roomId is empty; an empty id reports success at
     * once with no signalling. Otherwise the IM leave message is sent, and the media server quit
     * follows whether or not that succeeds. The callback reports only the media quit result.
     */
    public void quitRoom(final String roomId, final RongRTCResultUICallBack callBack) {
        FinLog.i(TAG, "quitRoom roomId =  " + roomId);
        releaseAll();
        if (TextUtils.isEmpty(roomId)) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }

        ReportUtil.appReport("leaveRoom", "-T", "roomId", roomId);
        IMSignalWrapper.sendLeaveRoomMessage(roomId, new RongRTCResultCallBack() {
            @Override
            public void onFailed(RTCErrorCode errorCode) {
                ReportUtil.appReportE("leaveRoom", roomId, errorCode.getValue());
                mediaQuit(roomId, callBack);
                FinLog.e(TAG, "im server quit error. errCode = " + errorCode);
            }

            @Override
            public void onSuccess() {
                ReportUtil.appReportR("leaveRoom", roomId, 0);
                mediaQuit(roomId, callBack);
                FinLog.i(TAG, "im server quit rongRTCRoom success, roomId = " + roomId);
            }
        });
    }

    /**
     * Forwards the media server's quit outcome to the caller. A null callback is allowed and
     * simply gets no result.
     */
    private void mediaQuit(final String roomId, final RongRTCResultUICallBack callBack) {
        RongMediaSignalClient.getInstance().quit(roomId, new QuitCallback() {
            @Override
            public void onSuccess() {
                FinLog.i(TAG, "media server quit rongRTCRoom success, roomId = " + roomId);
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                FinLog.e(TAG, "media server quit rongRTCRoom error, errorCode = " + errorCode);
                if (callBack != null) callBack.onFailed(errorCode);
            }
        });
    }

    private void signalQuit(String roomId, final RongRTCResultUICallBack callBack) {

    }

    /**
     * Caches the credentials the IM layer reports at login; joinRoom later takes the user id from
     * the IM wrapper instead.
     */
    public void onLogin(String userId, String token) {
        cacheToken(token);
        setUserId(userId);
    }

    /**
     * Only records the status. Nothing here reacts to a disconnect while in a room.
     */
    public void onIMConnectChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus newStatus) {
        this.IMStatus = newStatus;
    }

    /**
     * Hands each message to the main thread, so handleRTCMessage never runs at the same time as
     * releaseAll or diffUsers.
     */
    public void onReceivedMessage(final Message message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                handleRTCMessage(message);
            }
        });
    }

    /**
     * Drains the buffer in arrival order. Messages for another room are removed and discarded, not
     * put back, so a buffered message is replayed at most once.
     */
    private void handlePaddingMsg() {
        if (mPaddingMsg.isEmpty()) {
            return;
        }
        Message msg;
        String senderId;
        while (!mPaddingMsg.isEmpty()) {
            msg = mPaddingMsg.removeFirst();
            if (!TextUtils.equals(msg.getTargetId(), rongRTCRoom.getRoomId())) {
                continue;
            }
            senderId = msg.getSenderUserId();
            onHandlePadingMsg(senderId, msg.getContent());

        }
    }


    /**
     * Replays a buffered message. Only PublishResourceMessage is acted on, so buffered user-state,
     * modify and unpublish messages are dropped here. Unlike the live path, a known sender with no
     * subscribed match gets every entry appended, without the needNotifyPublishResource check.
     */
    private void onHandlePadingMsg(final String senderId, MessageContent content) {
        if (content instanceof PublishResourceMessage) {
            FinLog.i(TAG, "[onHandlePaddingMsg] PublishResourceMessage ");
            final RongRTCRemoteUser finalRemoteUser = rongRTCRoom.getRemoteUser(senderId);
            final List<MediaResourceInfo> publishResourceList = ((PublishResourceMessage) content).getPublishResource();
            if (publishResourceList == null) {
                FinLog.e(TAG, "[onHandlePadingMsg] publishResourceList is null !");
                return;
            }

            if (finalRemoteUser != null) {
                // 已经发过 publish 消息的任务，如果收到是重复的消息，需要unsubscribe该mediaId
                List<RongRTCAVInputStream> exceptionalStreams = filterExceptionalStreams(finalRemoteUser, publishResourceList);

                if (exceptionalStreams != null && exceptionalStreams.size() > 0) {
                    // 重复的消息 先unsubscribe
                    RongRTCPubSubClient.getInstance().onUnSubscribeResources(finalRemoteUser.getRemoteAVStreams(), true, new RongRTCResultUICallBack() {
                        @Override
                        public void onUiFailed(RTCErrorCode errorCode) {
                            FinLog.e(TAG, "[onHandlePadingMsg] PublishResourceMessage unsubscribeAVStream failed: " + errorCode);
                        }

                        @Override
                        public void onUiSuccess() {
                            List<RongRTCAVInputStream> inputStreams = new ArrayList<>();

                            // Merges by type and tag. For example, if the user holds a subscribed
                            // video stream "t1" and the list has video "t1" with a new stream id
                            // plus audio "t1", the video stream is updated in place and only the
                            // audio stream is created. The listener then receives just the audio
                            // stream.
                            for (MediaResourceInfo entry : publishResourceList) {
                                boolean needAdd = true;
                                for (RongRTCAVInputStream stream : finalRemoteUser.getRemoteAVStreams()) {
                                    if (stream.getMediaType() == entry.getType() && entry.getTag().equals(stream.getTag())) {
                                        needAdd = false;
                                        stream.setMediaId(entry.getStreamId());
                                        stream.setMediaType(entry.getType());
                                        stream.setMediaUrl(entry.getUri());
                                        stream.setTag(entry.getTag());
                                        stream.setResourceState(entry.getResourceState());
                                    }
                                }
                                if (needAdd) {
                                    RongRTCAVInputStream inputStream = new RongRTCAVInputStream(
                                            entry.getStreamId(), entry.getType(), entry.getUri(),
                                            entry.getTag(), senderId, entry.getResourceState());
                                    inputStreams.add(inputStream);
                                    finalRemoteUser.addAVStream(inputStream);
                                }
                            }

                            if (mEventsListener != null) {
                                mEventsListener.onRemoteUserPublishResource(finalRemoteUser, inputStreams);
                            }
                        }
                    });
                } else {
                    // No stream was subscribed yet, so every entry becomes a new stream; entries
                    // already present by type and tag are added again.
                    List<RongRTCAVInputStream> inputStreams = new ArrayList<>();
                    for (MediaResourceInfo entry : publishResourceList) {
                        RongRTCAVInputStream inputStream = new RongRTCAVInputStream(entry.getStreamId(), entry.getType(), entry.getUri(),
                                entry.getTag(), senderId, entry.getResourceState());
                        inputStreams.add(inputStream);
                        finalRemoteUser.addAVStream(inputStream);
                    }
                    if (mEventsListener != null) {
                        mEventsListener.onRemoteUserPublishResource(finalRemoteUser, inputStreams);
                    }
                }
            } else {
                // An unknown sender is added to the room first, so later modify and unpublish
                // messages from the same sender can find it.
                final RongRTCRemoteUser remoteUser = new RongRTCRemoteUser(senderId, "");
                rongRTCRoom.addRemoteUser(remoteUser);
                List<RongRTCAVInputStream> inputStreams = new ArrayList<>();
                for (MediaResourceInfo entry : publishResourceList) {
                    RongRTCAVInputStream inputStream = new RongRTCAVInputStream(entry.getStreamId(), entry.getType(), entry.getUri(),
                            entry.getTag(), senderId, entry.getResourceState());
                    remoteUser.addAVStream(inputStream);
                    inputStreams.add(inputStream);
                }
                if (mEventsListener != null) {
                    mEventsListener.onRemoteUserPublishResource(remoteUser, inputStreams);
                }
            }
        }
    }


    //处理msg
    private void handleRTCMessage(final Message message) {
        // Dispatches one live message by content type. Room-less or wrong-room messages are
        // buffered rather than dropped, although the log text says drop.
        MessageContent content = message.getContent();
        RongRTCRoom room = getInstance().getRongRTCRoom();
        final String senderId = message.getSenderUserId();
        if (room == null) {
            mPaddingMsg.addLast(message);
            FinLog.e(TAG, "handleRTCMessage rongRTCRoom is Null drop msg" + message);
            return;
        }
        // A message for another room is also queued. It is replayed only if its target matches the
        // room that a later join produces, and is discarded otherwise.
        if (!message.getTargetId().equals(room.getRoomId())) {
            mPaddingMsg.addLast(message);
            FinLog.e(TAG, "handleRTCMessage targetId invalid drop msg" + message);
            return;
        }

        //get published Message
        if (content instanceof PublishResourceMessage) {
            FinLog.d(TAG, "PublishResourceMessage ");
            final RongRTCRemoteUser finalRemoteUser = rongRTCRoom.getRemoteUser(senderId);
            final List<MediaResourceInfo> publishResourceList = ((PublishResourceMessage) content).getPublishResource();
            if (publishResourceList == null) {
                FinLog.e(TAG, "publishResourceList is null !");
                return;
            }
            FinLog.d(TAG, "publish resource info: " + publishResourceList);
            if (finalRemoteUser != null) {
                // 已经发过 publish 消息的任务，如果收到是重复的消息，需要unsubscribe该mediaId
                List<RongRTCAVInputStream> exceptionalStreams = filterExceptionalStreams(finalRemoteUser, publishResourceList);
                if (exceptionalStreams != null && exceptionalStreams.size() > 0) {
                    // 重复的消息 先unsubscribe
                    RLog.e(TAG, "PublishResourceMessage have exceptionalStreams,first need unSubscribe");
                    RongRTCPubSubClient.getInstance().onUnSubscribeResources(finalRemoteUser.getRemoteAVStreams(), true, new RongRTCResultUICallBack() {
                        @Override
                        public void onUiFailed(RTCErrorCode errorCode) {
                            FinLog.e(TAG, "PublishResourceMessage unsubscribeAVStream failed");
                        }

                        @Override
                        public void onUiSuccess() {
                            List<RongRTCAVInputStream> inputStreams = new ArrayList<>();

                            for (MediaResourceInfo entry : publishResourceList) {
                                boolean needAdd = true;
                                for (RongRTCAVInputStream stream : finalRemoteUser.getRemoteAVStreams()) {
                                    if (stream.getMediaType() == entry.getType() && entry.getTag().equals(stream.getTag())) {
                                        needAdd = false;
                                        stream.setMediaId(entry.getStreamId());
                                        stream.setMediaType(entry.getType());
                                        stream.setMediaUrl(entry.getUri());
                                        stream.setTag(entry.getTag());
                                        stream.setResourceState(entry.getResourceState());
                                    }
                                }
                                if (needAdd) {
                                    RongRTCAVInputStream inputStream = new RongRTCAVInputStream(
                                            entry.getStreamId(), entry.getType(), entry.getUri(),
                                            entry.getTag(), message.getSenderUserId(), entry.getResourceState());
                                    inputStreams.add(inputStream);
                                    finalRemoteUser.addAVStream(inputStream);
                                    FinLog.d(TAG, "remote-user-" + finalRemoteUser.getUserId() + " publish: " + entry);
                                }
                            }
                            FinLog.v(TAG, "PublishResourceMessage unsubscribeAVStream onSuccess eventsListener1 = " + mEventsListener);
                            if (mEventsListener != null) {
                                mEventsListener.onRemoteUserPublishResource(finalRemoteUser, inputStreams);
                            }
                        }
                    });
                } else {
                    // 检查资源是否发生变化
                    if (needNotifyPublishResource(finalRemoteUser, publishResourceList)) {
                        List<RongRTCAVInputStream> inputStreams = new ArrayList<>();
                        for (MediaResourceInfo entry : publishResourceList) {
                            RongRTCAVInputStream inputStream = new RongRTCAVInputStream(entry.getStreamId(), entry.getType(), entry.getUri(),
                                    entry.getTag(), message.getSenderUserId(), entry.getResourceState());
                            inputStreams.add(inputStream);
                            finalRemoteUser.addAVStream(inputStream);
                            FinLog.v(TAG, "PublishResourceMessage unsubscribeAVStream onSuccess eventsListener1 = " + mEventsListener);
                        }
                        if (mEventsListener != null) {
                            mEventsListener.onRemoteUserPublishResource(finalRemoteUser, inputStreams);
                        }
                    } else {
                        RLog.e(TAG, "PublishResourceMessage no need notifyPublishResource");
                    }
                }
            } else {
                final RongRTCRemoteUser remoteUser = new RongRTCRemoteUser(senderId, "");
                rongRTCRoom.addRemoteUser(remoteUser);
                List<RongRTCAVInputStream> inputStreams = new ArrayList<>();
                for (MediaResourceInfo entry : publishResourceList) {
                    RongRTCAVInputStream inputStream = new RongRTCAVInputStream(entry.getStreamId(), entry.getType(), entry.getUri(),
                            entry.getTag(), message.getSenderUserId(), entry.getResourceState());
                    remoteUser.addAVStream(inputStream);
                    inputStreams.add(inputStream);
                }
                FinLog.d(TAG, "PublishResourceMessage  onSuccess eventsListener2 = " + mEventsListener);
                if (mEventsListener != null) {
                    mEventsListener.onRemoteUserPublishResource(remoteUser, inputStreams);
                }
            }
            //get user join or left Message
        } else if (content instanceof RoomUserStateMessage) {
            List<UserState> userStateList = ((RoomUserStateMessage) content).getUserStates();
            FinLog.v(TAG, "RoomUserStateMessage userStateList.size() = " + (userStateList == null ? 0 : userStateList.size()));
            if (userStateList != null) {
                for (UserState entry : userStateList) {
                    FinLog.d(TAG, "state :" + entry.getState() + " ,userId = " + entry.getUserId());
                    switch (entry.getState()) {
                        // The joined user is only announced. It is not added to the room; that
                        // happens when its publish message or a roster snapshot arrives.
                        case JOIN:
                            final RongRTCRemoteUser tempUser = new RongRTCRemoteUser(entry.getUserId(), "");
                            if (mEventsListener != null) {
                                mEventsListener.onUserJoined(tempUser);
                            }
                            break;

                        // The listener is told before release and removal, so it still sees the
                        // user's streams. An unknown user is reported as a fresh object with a
                        // null second constructor argument.
                        case LEFT:
                            RongRTCRemoteUser remoteUser = rongRTCRoom.getRemoteUser(entry.getUserId());
                            if (remoteUser != null) {
                                if (mEventsListener != null) {
                                    mEventsListener.onUserLeft(remoteUser);
                                }
                                remoteUser.release();
                                rongRTCRoom.removeRemoteUser(remoteUser.getUserId());
                                RongRTCPubSubClient.getInstance().userLeft();
                            } else {
                                if (mEventsListener != null) {
                                    mEventsListener.onUserLeft(new RongRTCRemoteUser(entry.getUserId(), null));
                                }
                            }
                            break;
                        // Unlike LEFT, an offline user that is not in the room produces no event.
                        case OFFLINE:
                            remoteUser = rongRTCRoom.getRemoteUser(entry.getUserId());
                            if (remoteUser != null) {
                                if (mEventsListener != null) {
                                    mEventsListener.onUserOffline(remoteUser);
                                }
                                remoteUser.release();
                                rongRTCRoom.removeRemoteUser(remoteUser.getUserId());
                                RongRTCPubSubClient.getInstance().userLeft();
                            }
                            break;
                    }
                }
            }
        } else if (content instanceof ModifyResourceMessage) {
            RongRTCRemoteUser fetchUser = rongRTCRoom.getRemoteUser(senderId);
            if (fetchUser == null) {
                return;
            }
            FinLog.v(TAG, "ModifyResourceMessage ");
            ModifyResourceMessage modifyMessage = (ModifyResourceMessage) content;
            if (modifyMessage.getModifyResource() != null) {
                for (MediaResourceInfo entry : modifyMessage.getModifyResource()) {
                    if (!TextUtils.isEmpty(entry.getUri())) {
                        final RongRTCAVInputStream stream = fetchUser.getInputStream(entry.getUri());
                        if (stream != null) {
                            stream.setResourceState(entry.getResourceState());
                            if (mEventsListener != null) {
                                if (stream.getMediaType().equals(MediaType.AUDIO)) {
                                    mEventsListener.onRemoteUserAudioStreamMute(fetchUser, stream, !stream.getResourceState().equals(ResourceState.NORMAL));
                                } else if (stream.getMediaType().equals(MediaType.VIDEO)) {
                                    mEventsListener.onRemoteUserVideoStreamEnabled(fetchUser, stream, stream.getResourceState().equals(ResourceState.NORMAL));
                                }
                            }
                        }
                    }
                }
            }
        } else if (content instanceof UnPublishResourceMessage) {
            FinLog.v(TAG, "UnPublishResourceMessage ");
            RongRTCRemoteUser fetchUser = rongRTCRoom.getRemoteUser(senderId);
            if (fetchUser == null) {
                return;
            }
            UnPublishResourceMessage unpublishMessage = (UnPublishResourceMessage) content;
            List<RongRTCAVInputStream> inputStreams = new ArrayList<>();
            if (unpublishMessage.getUnPublishResource() != null) {
                for (MediaResourceInfo entry : unpublishMessage.getUnPublishResource()) {
                    final RongRTCAVInputStream inputStream = fetchUser.getInputStream(entry.getUri());
                    if (inputStream != null) {
                        inputStreams.add(inputStream);
                        fetchUser.removeAVStream(inputStream);
                    }
                }
            }
            // The unpublish event and the unsubscribe happen only when at least one stream matched.
            // Without a listener the streams are still removed and unsubscribed, with no event.
            if (inputStreams.size() > 0) {
                if (mEventsListener != null) {
                    mEventsListener.onRemoteUserUnPublishResource(fetchUser, inputStreams);
                }
                RongRTCPubSubClient.getInstance().onUnSubscribeResources(inputStreams, true, new RongRTCResultUICallBack() {
                    @Override
                    public void onUiFailed(RTCErrorCode errorCode) {
                        FinLog.e(TAG, "unSubscribeResouce onUiFailed() errorCode: " + errorCode);
                    }

                    @Override
                    public void onUiSuccess() {
                        FinLog.v(TAG, "unSubscribeResouce onUiSuccess()");
                    }
                });
            }
        } else {
            // Any other content type is passed to the listener as is.
            if (mEventsListener != null) {
                mEventsListener.onReceiveMessage(message);
            }
        }
    }

    /**
     * Returns the user's SUBSCRIBED streams that share type and tag with some entry, and an empty
     * list for null or empty input. A stream matched by two entries appears twice.
     */
    private List<RongRTCAVInputStream> filterExceptionalStreams(RongRTCRemoteUser user, List<MediaResourceInfo> publishResourceList) {
        List<RongRTCAVInputStream> inputStreams = new ArrayList<>();

        if (user == null || publishResourceList == null || publishResourceList.size() <= 0) {
            return inputStreams;
        }

        List<RongRTCAVInputStream> fetchStreams = user.getRemoteAVStreams();
        if (fetchStreams == null) {
            return inputStreams;
        }

        for (MediaResourceInfo entry : publishResourceList) {
            for (RongRTCAVInputStream stream : fetchStreams) {
                if (entry.getType().equals(stream.getMediaType()) && entry.getTag().equals(stream.getTag()) && stream.getAVInputStreamState() == RongRTCAVInputStreamState.SUBSCRIBED) {
                    inputStreams.add(stream);
                }
            }
        }
        return inputStreams;
    }

    /**
     * Returns true at the first entry whose type and tag match none of the user's streams, and
     * false when every entry matches or the input is null or empty.
     */
    private boolean needNotifyPublishResource(RongRTCRemoteUser remoteUser, List<MediaResourceInfo> publishResourceList) {
        if (remoteUser == null || publishResourceList == null || publishResourceList.size() <= 0) {
            return false;
        }

        List<RongRTCAVInputStream> fetchStreams = remoteUser.getRemoteAVStreams();
        if (fetchStreams == null) {
            return false;
        }

        for (MediaResourceInfo entry : publishResourceList) {
            boolean isContain = false;
            for (RongRTCStream stream : fetchStreams) {
                // 当资源tag和类型一致认为资源已经存在
                if (entry.getType().equals(stream.getMediaType()) && entry.getTag().equals(stream.getTag())) {
                    isContain = true;
                }
            }
            if (!isContain) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares one user's streams from a roster snapshot with the cached ones. An empty snapshot
     * unpublishes all cached streams; an empty cache publishes all snapshot streams; otherwise
     * matching streams are updated in place. Matching uses RongRTCAVInputStream.equals through
     * indexOf.
     */
    private void differStream(RongRTCRemoteUser user, List<RongRTCAVInputStream> newStreams, List<RongRTCAVInputStream> localStreams) {
        if (isNullOrEmpty(newStreams)) {
            if (mEventsListener != null) {
                mEventsListener.onRemoteUserUnPublishResource(user, localStreams);
            }
        } else if (isNullOrEmpty(localStreams)) {
            if (mEventsListener != null) {
                mEventsListener.onRemoteUserPublishResource(user, newStreams);
            }
        } else {
            boolean needResubscribe = false;
            for (RongRTCAVInputStream stream : newStreams) {
                int index = localStreams.indexOf(stream);
                if (index >= 0) {
                    RongRTCAVInputStream localStream = localStreams.get(index);
                    //状态是否更新
                    if (stream.getResourceState() != localStream.getResourceState()) {
                        localStream.setResourceState(stream.getResourceState());
                        if (mEventsListener != null) {
                            if (localStream.getMediaType().equals(MediaType.AUDIO)) {
                                mEventsListener.onRemoteUserAudioStreamMute(user, localStream, !localStream.getResourceState().equals(ResourceState.NORMAL));
                            } else if (localStream.getMediaType().equals(MediaType.VIDEO)) {
                                mEventsListener.onRemoteUserVideoStreamEnabled(user, localStream, localStream.getResourceState().equals(ResourceState.NORMAL));
                            }
                        }
                    }

                    //url 是否更新
                    if (!TextUtils.equals(stream.getMediaUrl(), localStream.getMediaUrl())) {
                        needResubscribe = true;
                        localStream.setMediaUrl(stream.getMediaUrl());
                    }
                }
            }

            if (needResubscribe) {
                user.subscribeAvStream(localStreams, null);
            }
        }
    }

    /**
     * Treats null and empty alike, so callers can skip work or events for either.
     */
    private boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Runs on the main thread. The track is attached to the room before the listener hears of it,
     * so the listener can already find the video.
     */
    public void onVideoTrackAdd(final String userId, final String tag, final MediaType type, final VideoTrack remoteVideoTrack) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 设置远端视频流
                    if (rongRTCRoom != null) {
                        rongRTCRoom.addRemoteVideo(userId, tag, type, remoteVideoTrack);
                    }

                    if (mEventsListener != null) {
                        mEventsListener.onVideoTrackAdd(userId, tag);
                    }

                }
            });
        }


    }

    /**
     * The listener is told first. releaseAll then posts a further task, so teardown runs after
     * this one, and the room and users are still in place during onLeaveRoom.
     */
    public void onExceptionalQuit() {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventsListener != null) {
                        mEventsListener.onLeaveRoom();
                    }
                    FinLog.v(TAG, "onLeaveRoom");
                    releaseAll();
                }
            });

        }
    }

    /**
     * Only relays the event to the main thread. No state changes here.
     */
    public void onFirstFrameDraw(final String userId, final String streamId) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mEventsListener != null) {
                        mEventsListener.onFirstFrameDraw(userId, streamId);
                    }
                }
            });
        }
    }


    /**
     * Goes to the separate EGL listener, not to the events listener.
     */
    public void onCreateEglFailed(final String userId, final String streamId, final Exception e) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEglListener != null) {
                        mEglListener.onCreateEglFailed(userId, streamId, e);
                    }
                }
            });

        }
    }


    /**
     * Sets a static URL on the media signal client that applies to every session.
     */
    public void setMediaServerUrl(String mediaServerUrl) {
        RongMediaSignalClient.setMediaServerUrl(mediaServerUrl);
    }

    /**
     * Only one listener is held; registering another replaces the first. Null is rejected with a
     * RuntimeException.
     */
    public void registerEventsListener(RongRTCEventsListener listener) {
        if (listener == null) {
            throw new RuntimeException("registerEventsListener can't be null !");
        }
        if (mEventsListener != listener) {
            this.mEventsListener = listener;
        }
    }

    /**
     * Unlike registerEventsListener, null is accepted here and simply clears the EGL listener.
     */
    public void registerEglEventsListener(RongRTCEglEvnetLisener listener) {
        if (mEglListener != listener) {
            this.mEglListener = listener;
        }
    }

    /**
     * Clears the listener only when the same instance is passed, so a stale unregister call cannot
     * remove a newer listener.
     */
    public void unRegisterEventListener(RongRTCEventsListener listener) {
        if (listener == null) {
            throw new RuntimeException("unRegisterEventListener can't be null !");
        }
        if (mEventsListener == listener) {
            mEventsListener = null;
        }
    }

    public void unRegisterEglEventListener(RongRTCEglEvnetLisener listener) {
        if (mEglListener == listener) {
            mEglListener = null;
        }
    }

    /**
     * Status report listeners are kept by StatusReportParser, not by this class. Null is rejected
     * in both directions.
     */
    public void registerStatusReportListener(RongRTCStatusReportListener listener) {
        if (listener == null) {
            throw new RuntimeException("registerStatusReportListener can't be null !");
        }
        StatusReportParser.registerStatusReportListener(listener);
    }

    public void unRegisterStatusReportListener(RongRTCStatusReportListener listener) {
        if (listener == null) {
            throw new RuntimeException("unRegisterStatusReportListener can't be null !");
        }
        StatusReportParser.unRegisterStatusReportListener(listener);
    }

    public RongRTCRoom getRongRTCRoom() {
        return rongRTCRoom;
    }

    public RongRTCLocalUser getLocalUser() {
        return localUser;
    }


    /**
     * Only width and height are compared, so a profile that differs only in frame rate is ignored.
     * Capture format takes height before width. The room is dereferenced without a check, so call
     * this only after a join has succeeded.
     */
    public void changeVideoSize(RongRTCConfig.RongRTCVideoProfile videoProfile) {
        if (videoProfile == null || (videoProfile.getVideoWidth() == rtcConfig.getVideoWidth() && videoProfile.getVideoHeight() == rtcConfig.getVideoHeight())) {
            FinLog.e(TAG, "videoProfile is null or is the same with previous settings");
            return;
        }

        // The config is updated before capture and the small video track are rebuilt from it, so
        // both read the new profile.
        rtcConfig.setVideoProfile(videoProfile);

        RongRTCLocalSourceManager.getInstance().changeCaptureFormat(rtcConfig.getVideoProfile().getVideoHeight(), rtcConfig.getVideoProfile().getVideoWidth(), rtcConfig.getVideoProfile().getVideoFps());
        RongRTCLocalSourceManager.getInstance().changeTinyVideoTrack();
        RongMediaSignalClient.getInstance().onResloutionChanged(rongRTCRoom.getRoomId());
    }

    /**
     * Only the first call's sample rate and channel count take effect; later calls return the
     * existing sender unchanged.
     */
    public RongRTCAudioSender createAudioSender(int sampleRate, int channel) {
        if (rongRTCAudioSender == null) {
            rongRTCAudioSender = new RongRTCAudioSender(sampleRate, channel);
        }
        return rongRTCAudioSender;
    }

    /**
     * Releases any earlier sender before creating and starting a new one from the given URI and
     * type. The listener is attached before start, so it does not miss events raised by start.
     */
    public synchronized void publishMediaStream(String uri, int type, OnSendListener listener) {
        // Each call releases and replaces mMediaFileSender. Only the latest sender is reachable
        // by unPublishMediaStream.
        if (mMediaFileSender != null) {
            mMediaFileSender.release();
        }
        mMediaFileSender = new RongRTCMediaFileSender(uri);
        mMediaFileSender.init(context, type);
        mMediaFileSender.setOnSendListener(listener);
        mMediaFileSender.start();

    }

    /**
     * The output stream is read before release, and the callback runs on the calling thread before
     * the field is cleared. A call with no active sender fails with PublishMediaStreamIsNull.
     */
    public synchronized void unPublishMediaStream(RongRTCDataResultCallBack<RongRTCAVOutputStream> resultCallBack) {
        if (mMediaFileSender != null) {
            RongRTCAVOutputStream stream = mMediaFileSender.getOutputStream();
            mMediaFileSender.release();
            if (resultCallBack != null) {
                resultCallBack.onSuccess(stream);
            }
            mMediaFileSender = null;
        } else {
            if (resultCallBack != null) {
                resultCallBack.onFailed(RTCErrorCode.PublishMediaStreamIsNull);
            }
        }
    }


    /**
     * Only posts the teardown. It returns at once, and fields such as rongRTCRoom stay set until
     * the main thread runs the task. Because callers post their own follow-ups after it, those run
     * after the teardown.
     */
    public void releaseAll() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                FinLog.v(TAG,"releaseAll() start");
                RongRtcStatMagr.instance.release();
                mPaddingMsg.clear();
                // Resets the custom-rate flag and both mute flags, so the next session starts with
                // defaults and unmuted audio.
                RongRTCUtils.customRate = false;

                RongRTCAudioRecord.setMicrophoneMute(false);
                RongRTCAudioTrack.setSpeakerMute(false);
                RTCDevice.getInstance().release();
                RongRTCCapture.getInstance().setLocalAudioPCMBufferListener(null);
                RongRTCCapture.getInstance().setLocalVideoFrameListener(true, null);
                RongRTCCapture.getInstance().setRemoteAudioPCMBufferListener(null);
                isInRoom = false;
                // Pending media server tasks are cleared before the users are released.
                MediaServerRTCManager.getInstance().clearTask();
                // The local user is released before the room. Video views, camera capture, the
                // pub/sub client and local sources follow.
                if (localUser != null) {
                    localUser.release();
                    localUser = null;
                }

                if (rongRTCRoom != null) {
                    rongRTCRoom.release();
                    rongRTCRoom = null;
                }

                RongRTCVideoViewManager.getInstance().release();
                RongRTCCapture.getInstance().stopCameraCapture();
                RongRTCPubSubClient.getInstance().release();
                RongRTCLocalSourceManager.getInstance().release();
                roomId = null;
                // Roster snapshots stop once no room is active; joinRoom registers the listener
                // again after the next successful join.
                IMLibRTCClient.setRtcRoomActionListener(null);
                FinLog.v(TAG,"releaseAll() end");
            }
        });

    }


    /**
     * Builds a view on the given context. It is not tracked here, but releaseAll releases the
     * video view manager.
     */
    public RongRTCVideoView createVideoView(Context context) {

        return new RongRTCVideoView(context);
    }


    public interface Callback {
        void onSuccess();

        void onError(int errorCode);
    }


    /**
     * Sends the device model, OS release and current time, and caches only the profile field of
     * the reply. On error or missing field the cache stays empty, so the next joinRoom asks again.
     * Parse errors are printed, not rethrown.
     */
    private void doGetConfig() {
        IMLibRTCClient.getInstance().getRTCConfig(Build.MODEL, Build.VERSION.RELEASE, System.currentTimeMillis(), new IRongCallback.IRTCConfigCallback() {
            @Override
            public void onSuccess(String config, long timestamp) {
                try {
                    JSONObject jsonObj = new JSONObject(config);

                    if (jsonObj.has(PROFILE)) {
                        String h264Profile = jsonObj.getString(PROFILE);
                        RongRTCSessionManager.getInstance().put("RongRTC_config_profile", h264Profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * Returns -1 when no local source manager exists; otherwise returns the manager's result
     * unchanged.
     */
    public int startAudioRecording(String filepath) {
        if (RongRTCLocalSourceManager.getInstance() != null) {
            return RongRTCLocalSourceManager.getInstance().startAudioRecording(filepath);
        }
        return -1;
    }

    /**
     * Same -1 fallback as startAudioRecording.
     */
    public int stopAudioRecording() {
        if (RongRTCLocalSourceManager.getInstance() != null) {
            return RongRTCLocalSourceManager.getInstance().stopAudioRecording();
        }
        return -1;
    }


    /**
     * Only onJoined does anything: each roster snapshot is diffed on the main thread.
     */
    private IMLibRTCClient.RTCRoomActionListener roomActionListener = new IMLibRTCClient.RTCRoomActionListener() {
        @Override
        public void onJoining(String roomId) {

        }

        @Override
        public void onJoined(final String roomId, final List<RTCUser> userList) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    diffUsers(roomId, userList);
                }
            });
        }

        @Override
        public void onExited(String roomId) {
        }

        @Override
        public void onError(String roomId, RongIMClient.ErrorCode errorCode) {
        }
    };

    /**
     * Snapshots for other rooms, or arriving with no room, are ignored. A null list means every
     * cached user left. Example: cached {a, b} and snapshot {b, c} make a leave, pass b to
     * differStream, and add c unless c is the local user. Leave events come before join events.
     */
    private void diffUsers(String roomId, List<RTCUser> userList) {
        if (rongRTCRoom == null || !rongRTCRoom.getRoomId().equals(roomId)) {
            return;
        }

        Map<String, RongRTCRemoteUser> fetchUsers = rongRTCRoom.getRemoteUsers();

        if (userList == null && fetchUsers == null) {
            return;
        }

        //user left
        ArrayList<RongRTCRemoteUser> leftUsers = new ArrayList<>();

        // With no snapshot list, everyone cached is treated as gone, and the join pass is skipped.
        if ((userList == null) && (fetchUsers != null)) {
            leftUsers.addAll(fetchUsers.values());
            onUserLeft(leftUsers);
            return;
        }

        if (fetchUsers != null) {
            for (Map.Entry<String, RongRTCRemoteUser> entry : fetchUsers.entrySet()) {
                RongRTCRemoteUser cachedUser = entry.getValue();
                boolean needRemove = true;
                for (RTCUser rtcUser : userList) {
                    if (rtcUser.getUid().equals(cachedUser.getUserId())) {
                        needRemove = false;
                        break;
                    }
                }

                if (needRemove) {
                    leftUsers.add(cachedUser);
                }
            }
        }


        //new user join
        ArrayList<RongRTCRemoteUser> newJoins = new ArrayList<>();
        for (RTCUser rtcUser : userList) {
            // The user's streams are parsed from the "uris" entry of its data; a user without data
            // is parsed with a null list.
            String uriList = null;
            if (rtcUser.getData() != null) {
                // Stream info comes from the "uris" entry of the user's data. parseRemoteUsers
                // builds the user's streams from it.
                uriList = rtcUser.getData().get("uris");
            }
            RongRTCRemoteUser newUser = RongRTCRemoteUser.parseRemoteUsers(rtcUser.getUid(), uriList);
            if (fetchUsers != null && fetchUsers.containsKey(newUser.getUserId())) {
                RongRTCRemoteUser localCache = fetchUsers.get(newUser.getUserId());
                //已经在房间里， 检查资源位是否变化
                differStream(localCache, newUser.getRemoteAVStreams(), localCache.getRemoteAVStreams());
            } else {
                // The snapshot includes the local user, who must not be added as a remote user.
                if (!newUser.getUserId().equals(getUserId())) {
                    newJoins.add(newUser);
                }
            }
        }
        onUserLeft(leftUsers);
        onAddNewUser(newJoins);
    }

    /**
     * Each new user is added to the room before its publish event, so the listener can find it
     * there. The event carries the streams parsed from the snapshot.
     */
    private void onAddNewUser(ArrayList<RongRTCRemoteUser> newJoins) {
        if (rongRTCRoom == null || isNullOrEmpty(newJoins)) {
            return;
        }
        for (RongRTCRemoteUser newJoin : newJoins) {
            rongRTCRoom.addRemoteUser(newJoin);
            if (mEventsListener != null) {
                mEventsListener.onRemoteUserPublishResource(newJoin, newJoin.getRemoteAVStreams());
            }
        }
    }


    /**
     * Same order as the LEFT message: notify the listener, release the user, remove it from the
     * room, then tell the pub/sub client once per user.
     */
    private void onUserLeft(List<RongRTCRemoteUser> leftUsers) {
        if (rongRTCRoom == null || isNullOrEmpty(leftUsers)) {
            return;
        }
        for (RongRTCRemoteUser leftUser : leftUsers) {
            if (mEventsListener != null) {
                mEventsListener.onUserLeft(leftUser);
            }
            leftUser.release();
            rongRTCRoom.removeRemoteUser(leftUser.getUserId());
            RongRTCPubSubClient.getInstance().userLeft();
        }

    }


    /**
     * Unregisters an earlier receiver first, so calling init again does not leave two receivers.
     * The application context is used because the receiver lives as long as the singleton. Any
     * failure is logged, and the session goes on without network notifications.
     */
    private void registerNetWorkReceiver() {

        try {
            if (networkConnectChangedReceiver != null) {
                context.getApplicationContext().unregisterReceiver(networkConnectChangedReceiver);
            }

            networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for connectivity changes, the custom reconnect action and device unlock.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("action_reconnect");
            intentFilter.addAction("android.intent.action.USER_PRESENT");
            context.getApplicationContext().registerReceiver(networkConnectChangedReceiver, intentFilter);
        } catch (Exception e) {
            RLog.e(TAG, "registerNetWorkReceiver failed: " + e.getMessage());
        }
    }

}
