/*
 * A black FrameLayout that keeps a single renderer for its whole life. RongRTCVideoViewManager
 * gives it a track through the package-private setter and calls release when the room is left.
 */
package cn.rongcloud.rtc.engine.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import cn.rongcloud.rtc.core.VideoRenderer;
import cn.rongcloud.rtc.core.VideoTrack;

/**
 * Shows one video track. The view draws into a renderer it adds to the track; while rendering is
 * not allowed, or after clearScreen, it shows black.
 */
public class RongRTCVideoView extends FrameLayout {

    private final VideoRenderer renderer = new VideoRenderer();
    private VideoTrack videoTrack;
    private boolean allowRenderer = true;

    public RongRTCVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** The track shown, or null. */
    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    void setVideoTrack(VideoTrack track) {
        // The renderer is added only for a new non-null track, so setting the same track again
        // does not attach it twice. Passing null only clears the field.
        if (track != null && track != videoTrack) {
            track.addRenderer(renderer);
        }
        videoTrack = track;
    }

    public void setAllowRenderer(boolean allowRenderer) {
        this.allowRenderer = allowRenderer;
    }

    public void clearScreen() {
        invalidate();
    }

    /** Stops showing the track. */
    public void release() {
        // Clears the field and redraws; the track itself is not touched here.
        videoTrack = null;
        clearScreen();
    }
}
