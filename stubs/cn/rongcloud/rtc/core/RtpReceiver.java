// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the receiving end of a remote track on a connection.
package cn.rongcloud.rtc.core;

public class RtpReceiver {

    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
