/*
 * Peer-to-peer audio/video client that keeps one connection client per remote user id in a map.
 * isInCall reports whether that map is non-empty. closeRongRTCConnection closes and empties the
 * whole map, while removeRongRTCConnection closes and drops a single entry. getRongRTCConnection
 * looks up an id, calling createRongRTCConnection first when the id is absent. The inner event
 * listener implements every callback of RongRTCConnectionEvents with an empty body.
 */
package cn.rongcloud.rtc.engine.connection;

import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.media.AudioVideoClient;
import cn.rongcloud.rtc.media.RongRTCConnectionClient;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.HashMap;

public class AudioVideoClientP2P extends AudioVideoClient {

    private static final String TAG = "AudioVideoClientP2P";

    /**
     * Keyed by remote user id; entries may hold null, which closing skips.
     */
    private HashMap<String, RongRTCConnectionClient> rtcConnections = new HashMap<>();

    private RongRTCConnectionEvents rongRTCConnectionEvents = new RongRTCConnectionEvents() {

        @Override
        public void onRongRTCConnectionError(String userID, String description) {

        }

        @Override
        public void onIceConnected(String userID) {
        }

        @Override
        public void onIceDisconnected(String userID) {
        }

        @Override
        public void onRongRTCConnectionClosed(String userID) {
        }

        @Override
        public void onRongRTCConnectionStatsReady(String userID, StatsReport[] reports) {
        }

        @Override
        public void onVideoTackAdded(String userId, String tag, MediaType mediaType, VideoTrack videoTrack) {
        }

        @Override
        public void onIceCandidate(String userId, IceCandidate iceCandidate) {
        }

        @Override
        public void onIceCandidatesRemoved(String userId, IceCandidate[] iceCandidates) {
        }
    };

    /**
     * Synchronized, so concurrent calls for different ids run one at a time; only logs the id, and
     * an exception thrown while logging is caught and logged rather than propagated.
     */
    private synchronized void createRongRTCConnection(String userID) {
        try {
            FinLog.d(TAG, "create peerconnecion for:" + userID);
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void closeRongRTCConnection() {
        FinLog.d(TAG, "closing all peerconnecions !");
        // With an empty map the method logs and returns before the loop, so clear is never
        // reached.
        if (rtcConnections.size() == 0) {
            FinLog.d(TAG, "no peerconnecion to close!");
            return;
        }

        // An exception from any close ends the loop early and skips clear, leaving every entry in
        // the map; it is logged and not rethrown.
        try {
            for (RongRTCConnectionClient peerConnection : rtcConnections.values()) {
                if (peerConnection != null) {
                    FinLog.d(TAG, "close peerconnecion: " + peerConnection.userID);
                    peerConnection.close();
                }
            }
            rtcConnections.clear();
            FinLog.d(TAG, "all peerconnecions have been closed!");
        } catch (Exception e) {
            FinLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public RongRTCConnectionClient getRongRTCConnection(String fromUserId) {
        FinLog.e(TAG, "初始化RongRTCConnectionFactory 失败！");
        if (!rtcConnections.containsKey(fromUserId)) {
            createRongRTCConnection(fromUserId);
        }
        return rtcConnections.get(fromUserId);
    }

    @Override
    public boolean isInCall() {
        return rtcConnections.size() != 0;
    }

    public void removeRongRTCConnection(String userId) {
        // Unknown ids return with no effect; a known id is closed, then removed, so a later lookup
        // takes the creation path again.
        if (!rtcConnections.containsKey(userId)) {
            return;
        }
        FinLog.d(TAG, "removing peerconnecion for:" + userId);
        getRongRTCConnection(userId).close();
        rtcConnections.remove(userId);
    }
}
