// Stand-in for the call SDK's native audio engine (a device, no native library here):
// the speaker: muted or not.
package cn.rongcloud.rtc.core.voiceengine;

public class RongRTCAudioTrack {

    private static volatile boolean speakerMute;

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }
}
