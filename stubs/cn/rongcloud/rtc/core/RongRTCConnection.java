// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a connection to the media server. An offer or answer lists the connection's local tracks, each
// as "a=msid:<stream label> <track id>" in its audio or video section; a remote description lists
// what the server sends, and each track new in it is announced to the observer (onAddTrack), each
// one gone from it with onRemoveStream. Answers to the SDK arrive on the connection's own
// signalling thread, as the engine's do.
package cn.rongcloud.rtc.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongRTCConnection {

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public enum KeyType {RSA, ECDSA}

    public enum ExternalEncryptType {ExternalEncryptNone}

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;
        public ExternalEncryptType externalEncryptType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static class Remote {
        final String label;
        final MediaStreamTrack track;

        Remote(String label, MediaStreamTrack track) {
            this.label = label;
            this.track = track;
        }
    }

    private final Observer observer;
    private final ExecutorService signalling = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signalling");
        thread.setDaemon(true);
        return thread;
    });
    private final List<MediaStream> localStreams = new ArrayList<>();
    /** Remote tracks by track id, as the latest remote description lists them. */
    private final Map<String, Remote> remoteTracks = new LinkedHashMap<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean iceConnected;

    RongRTCConnection(Observer observer) {
        this.observer = observer;
    }

    private void signal(Runnable runnable) {
        if (!signalling.isShutdown()) {
            signalling.execute(runnable);
        }
    }

    /**
     * The constraints are ignored and the offer always lists every local track. The real
     * connection applies constraints, such as which media to receive, to the offer.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signal(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe())));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signal(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("no remote offer to answer");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe()));
            }
        });
    }

    /**
     * Any description is stored without parsing, and nothing in it is applied. The real connection
     * rejects a malformed one through onSetFailure.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signal(() -> {
            localDescription = sdp;
            sdpObserver.onSetSuccess();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signal(() -> {
            if (!sdp.description.contains("m=")) {
                sdpObserver.onSetFailure("no media section in the remote description");
                return;
            }
            remoteDescription = sdp;
            applyRemote(sdp.description);
            // ICE is reported CONNECTED after the first accepted remote description, with no
            // candidates exchanged. In the real connection this state comes from connectivity
            // checks and passes through CHECKING first.
            if (!iceConnected) {
                iceConnected = true;
                observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            }
            sdpObserver.onSetSuccess();
        });
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized boolean addStream(MediaStream stream) {
        if (!localStreams.contains(stream)) {
            localStreams.add(stream);
        }
        return true;
    }

    public synchronized void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public synchronized int getStreamSize() {
        return localStreams.size();
    }

    public synchronized List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (Remote remote : remoteTracks.values()) {
            receivers.add(new RtpReceiver(remote.track));
        }
        return receivers;
    }

    /** One "ssrc" record per sent and received track; no media flows, so the counters stay 0. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        if (signalling.isShutdown()) {
            return false;
        }
        signal(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            synchronized (this) {
                for (MediaStream stream : localStreams) {
                    for (MediaStreamTrack local : stream.getAllTracks()) {
                        reports.add(report(local, "bytesSent", now));
                    }
                }
                for (Remote remote : remoteTracks.values()) {
                    reports.add(report(remote.track, "bytesReceived", now));
                }
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    private static StatsReport report(MediaStreamTrack track, String bytes, double now) {
        return new StatsReport("ssrc_" + track.id(), "ssrc", now, new StatsReport.Value[]{
                new StatsReport.Value("googTrackId", track.id()),
                new StatsReport.Value("mediaType", track.kind()),
                new StatsReport.Value(bytes, "0")});
    }

    /**
     * The candidate is dropped and true is always returned. The real connection adds it and can
     * return false.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return true;
    }

    public void dispose() {
        signalling.shutdown();
        synchronized (this) {
            localStreams.clear();
            remoteTracks.clear();
        }
    }

    /** The SDP of this side: an audio and a video section with the local tracks in each. */
    private synchronized String describe() {
        StringBuilder audio = new StringBuilder("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\n"
                + "a=mid:audio\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n");
        StringBuilder video = new StringBuilder("m=video 9 UDP/TLS/RTP/SAVPF 96 98\r\nc=IN IP4 0.0.0.0\r\n"
                + "a=mid:video\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:98 H264/90000\r\n");
        for (MediaStream stream : localStreams) {
            for (MediaStreamTrack track : stream.getAllTracks()) {
                ("audio".equals(track.kind()) ? audio : video)
                        .append("a=msid:").append(stream.label()).append(' ').append(track.id()).append("\r\n");
            }
        }
        return "v=0\r\no=- " + System.identityHashCode(this) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "a=group:BUNDLE audio video\r\n" + audio + video;
    }

    private void applyRemote(String description) {
        Map<String, String[]> listed = new LinkedHashMap<>();
        String kind = null;
        for (String line : description.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.startsWith("a=msid:") && kind != null) {
                String[] parts = line.substring("a=msid:".length()).trim().split(" ");
                listed.put(parts[1], new String[]{parts[0], kind});
            }
        }
        List<Remote> added = new ArrayList<>();
        List<Remote> removed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, String[]> entry : listed.entrySet()) {
                if (!remoteTracks.containsKey(entry.getKey())) {
                    long handle = MediaStreamTrack.create(entry.getKey(), entry.getValue()[1]);
                    MediaStreamTrack track = "audio".equals(entry.getValue()[1])
                            ? new AudioTrack(handle) : new VideoTrack(handle);
                    Remote remote = new Remote(entry.getValue()[0], track);
                    remoteTracks.put(entry.getKey(), remote);
                    added.add(remote);
                }
            }
            for (String trackId : new ArrayList<>(remoteTracks.keySet())) {
                if (!listed.containsKey(trackId)) {
                    removed.add(remoteTracks.remove(trackId));
                }
            }
        }
        for (Remote remote : added) {
            MediaStream stream = new MediaStream(remote.label);
            add(stream, remote.track);
            observer.onAddTrack(new RtpReceiver(remote.track), new MediaStream[]{stream});
        }
        for (Remote remote : removed) {
            MediaStream stream = new MediaStream(remote.label);
            add(stream, remote.track);
            observer.onRemoveStream(stream);
        }
    }

    private static void add(MediaStream stream, MediaStreamTrack track) {
        if (track instanceof AudioTrack) {
            stream.addTrack((AudioTrack) track);
        } else {
            stream.addTrack((VideoTrack) track);
        }
    }
}
