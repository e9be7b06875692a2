/*
 * Callbacks for per-remote-user connection events: errors, ICE connecting and disconnecting,
 * close, statistics, the arrival of a video track with its tag and media type, and ICE candidates
 * being found or removed. Each callback carries the id of the user it concerns.
 */
package cn.rongcloud.rtc.engine.connection;

import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.StatsReport;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.stream.MediaType;

public interface RongRTCConnectionEvents {

    void onRongRTCConnectionError(String userID, String description);

    void onIceConnected(String userID);

    void onIceDisconnected(String userID);

    void onRongRTCConnectionClosed(String userID);

    void onRongRTCConnectionStatsReady(String userID, StatsReport[] reports);

    void onVideoTackAdded(String userID, String tag, MediaType mediaType, VideoTrack videoTrack);

    void onIceCandidate(String userId, IceCandidate iceCandidate);

    void onIceCandidatesRemoved(String userId, IceCandidate[] iceCandidates);
}
