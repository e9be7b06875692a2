// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a network candidate of a connection (none are gathered here).
package cn.rongcloud.rtc.core;

public class IceCandidate {

    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
