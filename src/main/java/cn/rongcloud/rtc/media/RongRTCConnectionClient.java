/*
 * Manages one peer connection for one user and drives its SDP negotiation with the media server.
 * The constructor builds the connection from the shared factory and config, then starts a stats
 * poll that runs once per second on its own HandlerThread. In the first exchange, a local offer is
 * created and set, sent through RongMediaSignalClient, and the server's answer is applied through
 * setRemoteDescription, which rewrites every remote SDP with preferCodec. After one offer has
 * succeeded, subscribeRemoteSDP asks the server for an offer and answers it locally instead.
 * PCObserver forwards ICE events and remote tracks to the events sink and fills userIdTrackIdMap,
 * which the stats parser reads; close disposes the connection, stops polling and notifies the sink
 * once.
 */
package cn.rongcloud.rtc.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.rongcloud.rtc.CenterManager;
import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.DataChannel;
import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.Logging;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.RongRTCConnection;
import cn.rongcloud.rtc.core.RongRTCConnectionFactory;
import cn.rongcloud.rtc.core.RtpReceiver;
import cn.rongcloud.rtc.core.SdpObserver;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.core.StatsObserver;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.core.VideoRenderer;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.connection.RongRTCConnectionEvents;
import cn.rongcloud.rtc.engine.report.StatusReportParser;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stat.RongRtcStatMagr;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.local.RongRTCLocalSourceManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Peer connection client implementation.
 *
 */
public class RongRTCConnectionClient {

    public long streamtype;
    /**
     * Maps track id to the label of the stream the track arrived in. It is filled in onAddTrack,
     * pruned in onRemoveStream and cleared in close, and it is passed to the stats parser on each
     * poll so it can match report entries to users.
     */
    public HashMap<String, String> userIdTrackIdMap = new HashMap<>();

    private final static String TAG = "RongRTCConnectionClient";
    /**
     * Constraint key that createRongRTCConnectionInternal adds as an optional "true" entry when it
     * builds the connection.
     */
    private final static String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";

    /**
     * One observer instance is given to the factory, so every connection callback for this client
     * arrives here.
     */
    private final PCObserver pcObserver = new PCObserver();
    private OfferStatus offerStatus = OfferStatus.DONE;
    private boolean isInitiator;
    private MediaConstraints sdpMediaConstraints;
    /**
     * Created fresh with each connection; drainCandidates adds every queued candidate once and
     * then sets this to null, so later drains do nothing.
     */
    private LinkedList<IceCandidate> queuedRemoteCandidates;
    SessionDescription localSdp;
    private RongRTCConnection mRongRTCConnection;
    /**
     * While true, it refuses offers, remote descriptions, track handling and the start of stats
     * polling, and it keeps reportError from notifying the events sink.
     */
    private boolean isError;
    private RongRTCConnectionEvents events;
    private RongRTCConfig rongRTCConfig;
    private RongRTCConnectionFactory factory;
    /**
     * The handler runs on reportThread; isReporting keeps getStats from starting a second poll
     * loop on the same thread.
     */
    private Handler reportHandler;
    private HandlerThread reportThread;
    private boolean isReporting;
    public String userID;

    // Suffix of screen sharing stream labels
    private String VIDEO_TYPE_SCREEN = "_screen";
    /**
     * Receives raw stats reports on the report thread, together with userIdTrackIdMap.
     */
    StatusReportParser statusReportParser;
    /**
     * Set as soon as the server replies to an offer and never cleared; it decides which of the two
     * paths subscribeRemoteSDP takes.
     */
    boolean everOfferIsCreated = false;

    /**
     * Implementation detail: observe ICE & stream changes and react accordingly.
     */
    private class PCObserver implements RongRTCConnection.Observer {

        @Override
        public void onSignalingChange(RongRTCConnection.SignalingState newState) {
            FinLog.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(
                final RongRTCConnection.IceConnectionState newState) {
            FinLog.i(TAG, "IceConnectionState: " + newState);
            // Only CONNECTED raises onIceConnected, and both DISCONNECTED and FAILED raise
            // onIceDisconnected; every other state is only logged.
            if (newState == RongRTCConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected(userID);
            } else if (newState == RongRTCConnection.IceConnectionState.DISCONNECTED || newState==RongRTCConnection.IceConnectionState.FAILED) {
                events.onIceDisconnected(userID);
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            FinLog.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(
                RongRTCConnection.IceGatheringState newState) {
            FinLog.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Local candidates are passed to the events sink tagged with userID; this class does
            // not send them anywhere itself.
            events.onIceCandidate(userID, candidate);
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(userID, candidates);
        }

        /**
         * Remote media is handled per track in onAddTrack, so this callback does nothing.
         */
        @Override
        public void onAddStream(MediaStream stream) {

        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            FinLog.d(TAG, "onAddTrack() kind:  " + receiver.track().kind());

            // This locks the observer object, not the client, so it serializes only the observer's
            // own callbacks.
            synchronized (this) {

                // After close the connection is null, so tracks that arrive late are dropped
                // without map entries or events.
                if (mRongRTCConnection == null || isError) {
                    FinLog.e(TAG,
                            "onAddStream  mRongRTCConnection is Null=" + (mRongRTCConnection == null)
                                    + " or isError=" + isError);
                    return;
                }

                // Collects the wrapped tracks from this callback for the stat report; the list
                // stays empty when the kind matches neither branch or no stream came with the
                // track.
                List<MediaStreamTrack> mediaStreamTracks = new ArrayList<>();

                // 音频轨道
				if ("audio".equals(receiver.track().kind())
						&& mediaStreams != null && mediaStreams.length != 0) {
				    // The label of the first stream is taken as the user id; a track that arrives
				    // without any stream is ignored.
				    String userId = mediaStreams[0].label();
				    // Wraps the receiver's native track in a new AudioTrack, and the map is keyed
				    // by that wrapper's id.
				    MediaStreamTrack audioTrack = new AudioTrack(receiver.track().nativeTrack);
					mediaStreamTracks.add(audioTrack);
					String trackId = audioTrack.id();
					userIdTrackIdMap.put(trackId, userId);
				}

				// 视频轨道
				if ("video".equals(receiver.track().kind())
						&& mediaStreams != null && mediaStreams.length != 0) {
					String userId = mediaStreams[0].label();
					VideoTrack videoTrack = new VideoTrack(receiver.track().nativeTrack);
                    mediaStreamTracks.add(videoTrack);
					userIdTrackIdMap.put(videoTrack.id(), userId);

                    MediaType mediaType = MediaType.VIDEO;

                    // label format: <userId>_<tag>
                    String streamTag = "";
                    // Splits at the last underscore. For example, "u1_screen" gives the user "u1"
                    // and the tag "screen", and "u1_" gives "u1" with an empty tag. "_x" has its
                    // underscore at index 0, so neither branch runs and the label is kept whole
                    // with an empty tag. A label with no underscore keeps its name and gets a
                    // fixed default tag.
                    if (!TextUtils.isEmpty(userId)) {
                        int index = userId.lastIndexOf('_');
                        if(index > 0 && index < userId.length()) {
                            String prefix = userId.substring(0, index);
                            if(index < userId.length()-1) {
                                streamTag = userId.substring(index + 1, userId.length());
                            }
                            userId = prefix;
                        } else if(index == -1) {
                            streamTag = "RongCloudRTC";
                        }
                    }
					// Only video tracks raise an event here; audio tracks are only recorded in the
					// map and in the stat report.
					events.onVideoTackAdded(userId, streamTag, mediaType, videoTrack);
				}

                // Reports every track collected in this callback, audio and video, in one call.
                RongRtcStatMagr.instance.reportR2(true, true, mediaStreamTracks);
            }
		}

        @Override
        public void onRemoveStream(final MediaStream stream) {
            synchronized (this) {
                FinLog.v(TAG, "onRemoveStream()!! userId = " + stream.label());

                // Only the first audio track and the first video track of the stream are removed
                // from the map; any further tracks keep their entries.
                if (stream.audioTracks.size() != 0) {
                    // 音频轨道
                    userIdTrackIdMap.remove(stream.audioTracks.get(0).id());
                }
                if (stream.videoTracks.size() != 0) {
                    // 视频轨道
                    userIdTrackIdMap.remove(stream.videoTracks.get(0).id());
                }

                String userId = stream.label();

                if (userId.endsWith(VIDEO_TYPE_SCREEN)) {
                    userId = userId.substring(0, userId.length() - VIDEO_TYPE_SCREEN.length()) + "ScreenSharing";
                }
            }
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            // Data channels are not supported: any channel the remote side opens is reported as an
            // error and not kept.
            reportError("AppRTC doesn't use data channels, but got: " + dc.label()
                    + " anyway!");
        }

        @Override
        public void onRenegotiationNeeded() {
        }
    }

    enum OfferStatus{
        SENDING,
        DONE,
    }

    /**
     * The parser must be assigned before createRongRTCConnectionInternal runs, because that method
     * starts stats polling only when the parser is non-null. The factory and config come from the
     * RongRTCLocalSourceManager singleton, so they must already exist there.
     */
    public RongRTCConnectionClient(String userId, RongRTCConnectionEvents events) {
        this.statusReportParser = new StatusReportParser();
        this.userID = userId;
        this.events = events;
        factory = RongRTCLocalSourceManager.getInstance().getFactory();
        rongRTCConfig = RongRTCLocalSourceManager.getInstance().getRongRTCConfig();
        createRongRTCConnectionInternal();
    }

    /**
     * exchangeRemoteSDP
     */
    public void exchangeRemoteSDP(ExchangeSDPCallBack callBack) {
        // Runs a normal offer exchange, with the IceRestart constraint set to false.
        FinLog.v(TAG, "exchangeRemoteSDP()");
        createOffer(false, callBack);
    }

    public void exchangeRemoteSDP(boolean isReset, final ExchangeSDPCallBack callBack) {
        // When isReset is true, the offer carries IceRestart=true and each step is reported under
        // "resetICE".
        FinLog.v(TAG, "exchangeRemoteSDP() restartIce = true");
        createOffer(isReset, callBack);
    }

    public void subscribeRemoteSDP(final SubscribeSDPCallback callback) {
        // After a first offer has succeeded, the server is asked for an offer, which is set as the
        // remote description and then answered locally. Before that, a full local offer exchange
        // runs instead and the returned resource list is dropped.
        if (everOfferIsCreated) {
            RongMediaSignalClient.getInstance().subscribeSDP(
                    CenterManager.getInstance().getRongRTCRoom(),
                    new SubscribeSDPCallback() {
                        @Override
                        public void onSuccess(SessionDescription remoteSdp) {
                            setRemoteDescription(remoteSdp, new RongRTCRemoteSdpObserver.SdpSetRemoteListener() {
                                @Override
                                public void onRemoteSdpSetSuccess() {
                                    // createAnswer only starts the answer, and the callback fires
                                    // right away with null. Failures while creating or setting the
                                    // answer are only logged by AnswerSdpObserver and never reach
                                    // this callback.
                                    createAnswer();
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onRemoteSetError(String error) {
                                    FinLog.e(TAG, "setRemoteDescription error: " + error);
                                    if (callback != null) {
                                        callback.onFailed(RTCErrorCode.RongRTCCodeSessionDegotiateSetRemoteError);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(RTCErrorCode errcode) {
                            FinLog.e(TAG, "subscribeSDP error: " + errcode);
                            if (callback != null) {
                                callback.onFailed(errcode);
                            }
                        }
                    });
        } else {
            exchangeRemoteSDP(new ExchangeSDPCallBack() {
                @Override
                public void onSuccess(List<MediaResourceInfo> mediaResourceInfoList) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(RTCErrorCode errcode) {
                    FinLog.e(TAG, "exchangeRemoteSDP error: " + errcode);
                    if (callback != null) {
                        callback.onFailed(errcode);
                    }
                }
            });
        }
    }

    /**
     * 创建answer
     */
    private void createAnswer() {

        // Does nothing when the connection is closed. The answer constraints never request ICE
        // restart, and the created answer is set locally by AnswerSdpObserver.
        if (mRongRTCConnection != null) {
            FinLog.d(TAG, "createAnswer");
            mRongRTCConnection.createAnswer(new AnswerSdpObserver(), getSdpMediaConstraints(false));
        }
    }

    /**
     * 关闭资源
     */
    private void closeInternal() {
        // The isClosing flag turns a nested call back into a no-op. The report loop is removed and
        // its looper quit before dispose, so mReport cannot call getStats on a disposed
        // connection. The events sink is notified once and then set to null, and isClosing is
        // reset at the end, so after this only the null connection blocks further calls.
        synchronized (this) {
            if (isClosing) {
                return;
            }
            isClosing = true;

            if (mRongRTCConnection != null) {
                FinLog.d(TAG, "trying to close RongRTC connetion: " + mRongRTCConnection.getClass().toString());
                if (reportHandler != null) {
                    reportHandler.removeCallbacks(mReport);
                    reportHandler.getLooper().quit();
                    isReporting = false;
                }
                mRongRTCConnection.dispose();
                mRongRTCConnection = null;
                FinLog.d(TAG, "RongRTC connection closed.");
            }

            if (events != null) {
                events.onRongRTCConnectionClosed(userID);
            }
            events = null;
            isClosing = false;
        }
    }

    /**
     * 创建本地SDP offer 并与服务端交换
     *
     * @param isReset             是否开启ice restart 模式
     * @param exchangeSDPCallBack callback for result
     */
    private void createOffer(final boolean isReset, final ExchangeSDPCallBack exchangeSDPCallBack) {
        // Without a current room this fails with RongRTCCodeNotInRoom and never touches the
        // connection.
        RongRTCRoom room = CenterManager.getInstance().getRongRTCRoom();
        if (room == null) {
            if (exchangeSDPCallBack != null) {
                exchangeSDPCallBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            }
            return;
        }
        final String roomId = room.getRoomId();
        // ICE restarts are reported as "-T" when they start, "-R" with code 0 on success, or
        // through libReportE with the failing code.
        if (isReset) {
            ReportUtil.libReport("resetICE", "-T", "roomId", roomId);
        }
        // The chain is: create and set a local offer, send it to the server, set the server's
        // answer as the remote description, then report the resource list from the server's reply.
        createOffer(isReset, new RongRTCLocalSdpObserver.SdpLocalSetListener() {
            @Override
            public void onLocalSdpSetSuccess(SessionDescription localSdp) {
                FinLog.v(TAG, "onLocalSdpSetSuccess() localSdp type = " + localSdp.type);
                // The room is read again from CenterManager here rather than taken from the room
                // checked above.
                RongMediaSignalClient.getInstance().sendSDPOffer(
                        CenterManager.getInstance().getRongRTCRoom(),
                        localSdp,
                        new ExchangeSDPCallback() {
                            @Override
                            public void onSuccess(final SessionDescription sessionDescription, final List<MediaResourceInfo> mediaResourceInfoList) {
                                FinLog.v(TAG, "sendSDPOffer onSuccess()");

                                // This is set before the answer is applied, so a later failure in
                                // setRemoteDescription still switches future subscribes to the
                                // server-offer path.
                                everOfferIsCreated = true;

                                setRemoteDescription(sessionDescription, new RongRTCRemoteSdpObserver.SdpSetRemoteListener() {
                                    @Override
                                    public void onRemoteSdpSetSuccess() {
                                        if (isReset) {
                                            ReportUtil.libReport("resetICE", "-R", "roomId|code", roomId, 0);
                                        }
                                        FinLog.v(TAG, "onRemoteSdpSetSuccess() remoteSdp type=" + sessionDescription.type);

                                        if (exchangeSDPCallBack != null) {
                                            exchangeSDPCallBack.onSuccess(mediaResourceInfoList);
                                        }
                                    }

                                    @Override
                                    public void onRemoteSetError(String error) {
                                        if (isReset) {
                                            ReportUtil.libReportE("resetICE", roomId, RTCErrorCode.SDPRemoteSetError.getValue());
                                        }
                                        FinLog.e(TAG, "setRemoteDescription error: " + error);
                                        if (exchangeSDPCallBack != null) {
                                            // Any failure to set the remote answer is reported to
                                            // the caller as
                                            // RongRTCCodeSessionDegotiateSetRemoteError; the raw
                                            // error text is only logged.
                                            exchangeSDPCallBack.onFailed(RTCErrorCode.RongRTCCodeSessionDegotiateSetRemoteError);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(RTCErrorCode errcode) {
                                if (isReset) {
                                    ReportUtil.libReportE("resetICE", roomId, errcode.getValue());
                                }
                                FinLog.e(TAG, "sendSDPOffer onFailed errorCode " + errcode);
                                if (exchangeSDPCallBack != null) {
                                    exchangeSDPCallBack.onFailed(errcode);
                                }
                            }
                        });
            }

            @Override
            public void onLocalSetError(String error) {
                if (isReset) {
                    ReportUtil.libReportE("resetICE", roomId, RTCErrorCode.SDPLocalSetError.getValue());
                }
                FinLog.e(TAG, "onLocalSetError error: " + error);
                if (exchangeSDPCallBack != null) {
                    // A failure to create or set the local offer is reported as
                    // RongRTCCodeSessionDegotiateOfferError.
                    exchangeSDPCallBack.onFailed(RTCErrorCode.RongRTCCodeSessionDegotiateOfferError);
                }
            }
        });
    }

    /**
     * 设置remote SDP
     *
     * @param sdp      SDP
     * @param listener callback for result.
     */
    public void setRemoteDescription(SessionDescription sdp,
                                     final RongRTCRemoteSdpObserver.SdpSetRemoteListener listener) {

        // The listener must be non-null, because it is called at once with an error when the
        // connection is closed or in error.
        synchronized (this) {
            if (mRongRTCConnection == null || isError || isClosing) {
                FinLog.e(TAG, "blinkConnection == null，放弃本次设置");
                listener.onRemoteSetError("mRongRTCConnection == null");
                return;
            }
            boolean isFirst;
            // It counts as the first negotiation only while no remote description is set, and only
            // then does preferCodec add the start bitrate, unless the global VIDEOMODE flag is
            // set.
            if (mRongRTCConnection.getRemoteDescription() == null) {
                isFirst = true;
            } else {
                isFirst = false;
            }
            String sdpDescription = sdp.description;
            // Every remote SDP is rewritten for the configured codec with isAudio=false, so it is
            // always the video m-line that gets reordered.
            sdpDescription = preferCodec(rongRTCConfig,
                    sdpDescription,
                    rongRTCConfig.getConnectionCodecs(),
                    false, isFirst);
            sdp = new SessionDescription(sdp.type, sdpDescription);
            if (!isClosing) {
                FinLog.d(TAG, "setRemoteDescription: \n" + sdp.description.toString());
                // The observer gets the config and the connection as well as the listener, and
                // reports the result through the listener.
                mRongRTCConnection.setRemoteDescription(new RongRTCRemoteSdpObserver(rongRTCConfig,
                        mRongRTCConnection, listener), sdp);
            }

        }
    }

    /**
     * 创建本地 SDP offer
     *
     * @param isReset  是否开启ice retart 模式
     * @param listener callback for result
     */
    public void createOffer(final boolean isReset,
                            final RongRTCLocalSdpObserver.SdpLocalSetListener listener) {

        // The listener must be non-null. This marks the client as the initiator and builds fresh
        // SDP constraints for each offer.
        synchronized (this) {
            if (mRongRTCConnection == null || isError) {
                listener.onLocalSetError("mRongRTCConnection == null");
                return;
            }
            FinLog.d(TAG, " Create OFFER");
            isInitiator = true;
            if (!isClosing) {
                mRongRTCConnection.createOffer(new RongRTCLocalSdpObserver(
                        rongRTCConfig, mRongRTCConnection, listener), getSdpMediaConstraints(isReset));
            } else {
                listener.onLocalSetError("isClosing == true");
            }

        }
    }

    /**
     * modify sdp to use preferred codec and apply bitrate settings.
     *
     * @param rongRTCConfig      MediaCoder config
     * @param sdpDescription     original sdp description
     * @param codec              preferred codec name
     * @param isAudio            is audio or not.
     * @param isFirstNegotiation is firstNegotiation or not.
     */
    public static String preferCodec(
            RongRTCConfig rongRTCConfig,
            String sdpDescription,
            String codec, boolean isAudio, boolean isFirstNegotiation) {
        // Normalizes line endings to CRLF. If splitting on CRLF gives a single piece, the text is
        // split on LF and rejoined with CRLF, so "v=0\nm=video ..." becomes two lines.
        String[] lines = sdpDescription.split("\r\n");
        if (lines.length == 1) {
            String[] linesLF = sdpDescription.split("\n");
            if (linesLF.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String line : linesLF) {
                    stringBuilder.append(line).append("\r\n");
                }
                sdpDescription = stringBuilder.toString();
                lines = sdpDescription.split("\r\n");
            }
        }
        // Both values are overwritten on each match, so they end up holding the last matching
        // m-line and the last matching payload type.
        int mLineIndex = -1;
        String codecRtpMap = null;
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        // This template is formatted on the first match into a new line that is attached to the
        // rtpmap line; the min bitrate comes from the config.
        String fmtp = "\r\na=fmtp:%s x-google-min-bitrate=%d;";
        String maxBitFmtp = "x-google-start-bitrate=%d";

        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
            } else {
                if (lines[i].startsWith("a=mid:video") ) {
                    // Adds a b=AS line with the config's max rate after each "a=mid:video" line;
                    // it is stored in the same array slot and becomes its own line when the lines
                    // are joined with CRLF.
                    lines[i] += RongRTCUtils.StringFormat("\r\nb=AS:%d", rongRTCConfig.getMaxRate());
                }
                if (lines[i].startsWith("a=candidate")) {
                    FinLog.d(TAG, lines[i]);
                }
                // Any line that contains "extmap:5" is blanked, and blank lines are dropped when
                // the text is rebuilt.
                if (lines[i].contains("extmap:5")) {//取消extmap
                    lines[i]="";
                }
                Matcher codecMatcher = codecPattern.matcher(lines[i]);
                if (codecMatcher.matches()) {
                    codecRtpMap = codecMatcher.group(1);
                    fmtp = RongRTCUtils.StringFormat(fmtp, codecRtpMap, rongRTCConfig.getMinRate());
                    StringBuffer sb = new StringBuffer(fmtp);
                    // The start bitrate is the mean of the max and min rates: with max 1000 and
                    // min 200 it is 600. It is added on the first negotiation, or once after the
                    // global VIDEOMODE flag is set, since the flag is cleared here.
                    if (isFirstNegotiation || RongRTCUtils.VIDEOMODE) {
                        maxBitFmtp = RongRTCUtils.StringFormat(maxBitFmtp, (rongRTCConfig.getMaxRate() + rongRTCConfig.getMinRate())/2);
                        sb.append(maxBitFmtp);
                        RongRTCUtils.VIDEOMODE = false;
                    }
                    lines[i] += sb.toString();
                }
            }
        }
        // Even when the m-line cannot be reordered, the text is rebuilt so the b=AS, fmtp and
        // extmap edits still take effect.
        if (mLineIndex == -1 || codecRtpMap == null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    stringBuilder.append(line).append("\r\n");
                }
            }
            sdpDescription = stringBuilder.toString();
        }
        if (mLineIndex == -1) {
            FinLog.w(TAG, "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            FinLog.w(TAG, "No rtpmap for " + codec);
            return sdpDescription;
        }
        FinLog.d(TAG, "Found " + codec + " rtpmap " + codecRtpMap
                + ", prefer at " + lines[mLineIndex]);
        // Moves the preferred payload to the front of the format list. For example, "m=video 9
        // UDP/TLS/RTP/SAVPF 96 97 100" with payload 100 becomes "m=video 9 UDP/TLS/RTP/SAVPF 100
        // 96 97". It needs at least one format after the first three fields.
        String[] origLineParts = lines[mLineIndex].split(" ");
        if (origLineParts.length > 3) {
            StringBuilder newMLine = new StringBuilder();
            int origPartIndex = 0;
            // Format is: m=<media> <port> <proto> <fmt> ...
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(origLineParts[origPartIndex++]).append(" ");
            newMLine.append(codecRtpMap);
            for (; origPartIndex < origLineParts.length; origPartIndex++) {
                if (!origLineParts[origPartIndex].equals(codecRtpMap)) {
                    newMLine.append(" ").append(origLineParts[origPartIndex]);
                }
            }
            lines[mLineIndex] = newMLine.toString();
            FinLog.d(TAG, "Change media description: " + lines[mLineIndex]);
        } else {
            FinLog.e(TAG, "Wrong SDP media description format: " + lines[mLineIndex]);
        }
        // The final join drops empty lines and ends every line, including the last, with CRLF.
        StringBuilder stringBuilder = new StringBuilder();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                stringBuilder.append(line).append("\r\n");
            }
        }
        return stringBuilder.toString();
    }

    private void createRongRTCConnectionInternal() {
        // Without a factory from RongRTCLocalSourceManager, no connection is made and every later
        // call sees a null connection.
        if (factory == null || isError) {
            FinLog.e(TAG, "RongRTCConnectionFactory is not created");
            return;
        }
        FinLog.d(TAG, "Create RongRTC connection.");
        queuedRemoteCandidates = new LinkedList<IceCandidate>();

        MediaConstraints constraints = new MediaConstraints();
        // 开启 DTLS-SRTP 密钥协商
        constraints.optional.add(new MediaConstraints.KeyValuePair(
                DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, String.valueOf(true)));
        FinLog.d(TAG, "DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT= "
                + String.valueOf(true));

        // No ICE servers are set here, so the list passed to the configuration is empty.
        ArrayList<RongRTCConnection.IceServer> iceServers = new ArrayList<>();
        RongRTCConnection.RTCConfiguration rtcConfig =
                new RongRTCConnection.RTCConfiguration(iceServers);
        // 允许 TCP 候选
        rtcConfig.tcpCandidatePolicy = RongRTCConnection.TcpCandidatePolicy.ENABLED;
        // 媒体捆绑策略
        rtcConfig.bundlePolicy = RongRTCConnection.BundlePolicy.MAXBUNDLE;
        // "rtcp-mux" 多路复用策略
        rtcConfig.rtcpMuxPolicy = RongRTCConnection.RtcpMuxPolicy.REQUIRE;
        // 持续收集 ICE 候选
        rtcConfig.continualGatheringPolicy =
                RongRTCConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        // 证书密钥类型
        rtcConfig.keyType = RongRTCConnection.KeyType.ECDSA;
        rtcConfig.externalEncryptType = RongRTCConnection.ExternalEncryptType.ExternalEncryptNone;
        // The connection is assigned under the client's lock because the other methods read it
        // under the same monitor.
        synchronized (this) {
            mRongRTCConnection = factory.createRongRTCConnection(rtcConfig, constraints, pcObserver);
            FinLog.d(TAG, "RongRTC connection created." + mRongRTCConnection);
        }

        isInitiator = false;

        // This setting is applied to the shared factory, not to this connection alone.
        factory.setExternalEncrypt(false);//关闭外部加密

        // Set libjingle logging.
        Logging.enableTracing("logcat:",
                EnumSet.of(Logging.TraceLevel.TRACE_DEFAULT));
        // The first stats request runs one second after the connection is created.
        if (statusReportParser != null) {
            getStats();
        }

    }

    private MediaConstraints getSdpMediaConstraints(boolean isReset) {
        // A new constraints object is built on every call and also kept in the field. It always
        // asks to receive both audio and video, and IceRestart is set explicitly either way.
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveAudio", "true"));
        if (isReset) {
            sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair(
                    "IceRestart", "true"));
        } else {
            sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair(
                    "IceRestart", "false"));
        }
        return sdpMediaConstraints;
    }

    /**
     * Returns false when the connection is closed, so the caller knows the stream was not added.
     */
    public boolean addStream(MediaStream stream) {

        String audioTracksLog = "audioTracks.size() = " + stream.audioTracks.size();
        synchronized (this) {
            if (mRongRTCConnection != null) {
                mRongRTCConnection.addStream(stream);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * RongRTCConnection中移除MediaStream  本地或者远端的音视频源
     *
     * @param stream
     */
    public boolean removeStream(MediaStream stream) {
        synchronized (this) {
            if (mRongRTCConnection != null) {
                mRongRTCConnection.removeStream(stream);
                return true;
            } else {
                return false;
            }
        }
    }

    public int getPublishedStreamSize() {
        synchronized (this) {
            if (mRongRTCConnection != null) {
                return mRongRTCConnection.getStreamSize();
            } else {
                // A closed connection reports zero published streams.
                return 0;
            }
        }

    }

    /**
     * The method holds the same monitor that closeInternal locks, so the nested lock is reentrant;
     * the map is cleared before the events sink is told the connection closed.
     */
    public synchronized void close() {
        userIdTrackIdMap.clear();
        closeInternal();
    }


    /**
     * 获取统计数据
     */
    private void getStats() {

        if (mRongRTCConnection != null && !isError) {
            // The thread is created once per client; the handler posts the first poll after 1000
            // ms, and isReporting stops a second loop from starting.
            if (reportThread == null) {
                reportThread = new HandlerThread("reportStats-Thread");
                reportThread.start();
            }
            if (!isReporting) {
                reportHandler = new Handler(reportThread.getLooper());
                reportHandler.postDelayed(mReport, 1000);
                isReporting = true;
            }
        }
    }

    /**
     * StatsObserver 报告 connection
     */
    private StatsObserver statsObserver = new StatsObserver() {
        @Override
        public void onComplete(final StatsReport[] reports) {
            // Parsing is moved off the connection's callback thread and onto the report thread.
            reportHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusReportParser.parse(reports, userIdTrackIdMap);
                }
            });
        }
    };

    /**
     * 获取rtp通道
     *
     * @return
     */
    public List<RtpReceiver> getReceivers() {

        // Returns null, not an empty list, when the connection is closed or closing, so callers
        // must check for null.
        if (isConnectionAvailable()) {
            return mRongRTCConnection.getReceivers();
        } else {
            return null;
        }
    }

    /**
     * 获取状态
     */
    public void getStatus(StatsObserver statsObserver, MediaStreamTrack track) {
        // When the connection is unavailable the observer is never called, so a caller that waits
        // on it gets no result.
        if (isConnectionAvailable()) {
            mRongRTCConnection.getStats(statsObserver, track);
        }
    }

    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            FinLog.d(TAG, "Add " + queuedRemoteCandidates.size()
                    + " remote candidates");
            for (IceCandidate candidate : queuedRemoteCandidates) {
                // The queued candidates are added directly; callers must make sure a remote
                // description is already set.
                mRongRTCConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * 连接是否可用
     *
     * @return
     */
    public boolean isConnectionAvailable() {
        // Reads its fields without taking the lock and ignores isError; it checks only that a
        // connection exists and is not closing.
        return !(mRongRTCConnection == null || isClosing);
    }

    //添加Renderer到VideoTrack
    public void renderVideoTrack(final VideoTrack remoteVideoTrack, final VideoRenderer videoRenderer) {
        synchronized (this) {
            // The renderer is attached only while the connection is open, so renderers are not
            // added to tracks after close.
            if (isClosing || mRongRTCConnection == null) {
                return;
            }

            remoteVideoTrack.addRenderer(videoRenderer);
        }
    }

    //SDP offer exchange 结果回调
    public interface ExchangeSDPCallBack {
        void onFailed(RTCErrorCode errcode);

        void onSuccess(List<MediaResourceInfo> mediaResourceInfoList);
    }

    private boolean isClosing = false;

    private Runnable mReport = new Runnable() {
        @Override
        public void run() {
            synchronized (RongRTCConnectionClient.this) {
                // Polling stops for good when the connection is gone, the parser is null or the
                // static StatusReportParser.eventsListener is null. Otherwise it asks for stats on
                // all tracks (a null track) and reschedules itself every 1000 ms.
                if (mRongRTCConnection == null || statusReportParser == null || StatusReportParser.eventsListener == null) {
                    reportHandler.removeCallbacks(mReport);
                    return;
                }
                if (!mRongRTCConnection.getStats(statsObserver, null)) {
                    FinLog.e(TAG, "getStats() returns false!");
                }
                reportHandler.postDelayed(mReport, 1000);
            }
        }
    };

    /**
     * 继承 SdpObserver 创建并设置Answer
     */
    private class AnswerSdpObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            FinLog.d(TAG, "createAnswer succeed");
            // The created answer is set as the local description with a new instance of the same
            // observer, so the result of that set is logged through onSetSuccess or onSetFailure.
            synchronized (RongRTCConnectionClient.this) {
                if (mRongRTCConnection != null) {
                    mRongRTCConnection.setLocalDescription(new AnswerSdpObserver(), sdp);
                }
            }
        }

        @Override
        public void onSetSuccess() {
            FinLog.d(TAG, "set local answer succeed");
        }

        @Override
        public void onCreateFailure(String error) {
            FinLog.e(TAG, "create local answer error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            FinLog.e(TAG, "set local answer error: " + error);
        }
    }

    private void reportError(final String errorMessage) {
        FinLog.e(TAG, "RongRTC connection error: " + errorMessage);
        // The events sink is notified only while isError is false; the error is always logged.
        if (!isError) {
            events.onRongRTCConnectionError(userID, errorMessage);
        }
    }
}
