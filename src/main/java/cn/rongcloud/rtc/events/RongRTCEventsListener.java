/*
 * Callbacks an app implements to follow a room: its own departure, remote users joining, leaving
 * or going offline, their published and unpublished streams given as RongRTCAVInputStream lists,
 * audio mute and video enable changes on a single stream, incoming IM messages and the first
 * rendered frame. The remote-user callbacks pass the RongRTCRemoteUser, so every stream list and
 * flag is tied to one user.
 */
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import io.rong.imlib.model.Message;

import java.util.List;

public interface RongRTCEventsListener {

    /**
     * This callback indicates you have successfully left a room
     */
    public void onLeaveRoom();

    /**
     * This callback indicates a new user has joined in the room
     *
     * @param remoteUser
     */
    public void onUserJoined(RongRTCRemoteUser remoteUser);

    /**
     * Remote user offline
     * @param remoteUser
     */
    public void onUserOffline(RongRTCRemoteUser remoteUser);

    /**
     * Remote user publish resource status, if you want to hear audio from remote user, you should subsribe
     * resource inputstream from this callback.
     * @param remoteUser remote user
     */
    public void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> remoteResource);

    /**
     * Remote user unpublish resource status
     * @param remoteUser
     * @param remoteResource
     */
    public void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> remoteResource);


    /**
     * This callback indicates a user has left the current room
     *
     * @param remoteUser
     */
    public void onUserLeft(RongRTCRemoteUser remoteUser);

    public void onReceiveMessage(Message message);

    /**
     * Unlike the user-based callbacks, this and onVideoTrackAdd identify the source only by id
     * strings, so the receiver must match them to a user itself.
     */
    public void onFirstFrameDraw(String userId, String streamId);

    public void onVideoTrackAdd(String userid, String tag);

    /**
     * remote user mute or unmute audiotrack, you need listen to this callback
     * @param remoteUser remote user
     * @param stream audio stream
     * @param muted true mute, false unmute
     */
    public void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean muted);

    /**
     * remote user mute or unmute videoTrack, you need listen to this callback
     * @param remoteUser
     * @param stream
     * @param enabled true enable, false disable
     */
    public void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enabled);

}
