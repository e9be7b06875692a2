// Stand-in for the call SDK's native audio engine (a device, no native library here):
// the microphone: muted or not, and the buffer stream mixed into what it records.
package cn.rongcloud.rtc.core.voiceengine;

public class RongRTCAudioRecord {

    private static volatile boolean microphoneMute;
    private static volatile AudioBufferStream audioBufferStream;

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public static void setAudioBufferStream(AudioBufferStream stream) {
        audioBufferStream = stream;
    }
}
