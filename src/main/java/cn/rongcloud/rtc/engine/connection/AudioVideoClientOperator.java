/*
 * Operations for controlling a call: hang up, mute audio or video, switch camera or speaker, and
 * fetch a remote user's connection.
 */
package cn.rongcloud.rtc.engine.connection;

import cn.rongcloud.rtc.media.RongRTCConnectionClient;

public interface AudioVideoClientOperator {
    void hangup();

    void muteAudio(boolean isMuteAudio);

    void muteVideo(boolean isMuteVideo);

    void switchCamera();

    void switchSpeaker(boolean isMuteSpeaker);

    RongRTCConnectionClient getRongRTCConnection(String fromUserId);
}
