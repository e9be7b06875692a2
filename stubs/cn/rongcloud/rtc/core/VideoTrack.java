// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a video track handle; the renderers added to it are where its frames would be drawn.
package cn.rongcloud.rtc.core;

public class VideoTrack extends MediaStreamTrack {

    public VideoTrack(long nativeTrack) {
        super(nativeTrack);
    }

    public void addRenderer(VideoRenderer renderer) {
        engine().renderers.add(renderer);
    }
}
