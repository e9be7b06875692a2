// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// an audio track handle.
package cn.rongcloud.rtc.core;

public class AudioTrack extends MediaStreamTrack {

    public AudioTrack(long nativeTrack) {
        super(nativeTrack);
    }
}
