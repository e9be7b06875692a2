/*
 * A single default camera-and-microphone stream. startCameraCapture asks the local source manager
 * to create the captures and then binds the resulting video track to the preview view.
 * setRongRTCVideoView binds at once when a track already exists. The mute flags and the PCM and
 * frame listeners are only stored here for other code to read; nothing shown calls them. release
 * clears the preview view after the base release, which skips the source manager for this tag.
 */
package cn.rongcloud.rtc.stream.local;

import android.content.Context;

import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.ILocalVideoFrameListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;
import cn.rongcloud.rtc.stream.MediaType;

/**
 * The device's camera and microphone as the default local video stream (tag "RongCloudRTC"),
 * shared by every local user. The camera runs between startCameraCapture and stopCameraCapture and
 * is shown in the preview view, if one is set.
 */
public class RongRTCCapture extends RongRTCAVOutputStream {

    /**
     * The instance is built eagerly, but init must still be called with a Context before the
     * context field is non-null.
     */
    private static final RongRTCCapture instance = new RongRTCCapture();

    private Context context;
    private boolean muteVideo;
    private boolean muteAudio;
    private RongRTCVideoView previewView;
    private ILocalAudioPCMBufferListener localAudioPCMBufferListener;
    private ILocalVideoFrameListener localVideoFrameListener;
    private boolean localVideoFrameOriginal;
    private IRemoteAudioPCMBufferListener remoteAudioPCMBufferListener;

    private RongRTCCapture() {
        // With this tag, getSenderVideoCapture returns null, so writeByteBuffer has no effect on
        // the default stream.
        super(MediaType.VIDEO, "RongCloudRTC");
    }

    public static RongRTCCapture getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    /** The view that shows the camera; it shows it from the next start (or at once if running). */
    public void setRongRTCVideoView(RongRTCVideoView view) {
        previewView = view;
        // The track is null before any capture starts; in that case only the view is remembered,
        // and startCameraCapture renders into it later.
        VideoTrack track = RongRTCLocalSourceManager.getInstance().getVideoTrack();
        if (view != null && track != null) {
            RongRTCVideoViewManager.getInstance().renderLocalVideoView(track, view);
        }
    }

    /** Opens the camera (the front one first), makes its track and starts capturing. */
    public void startCameraCapture() {
        // null passes no options to createCaptures. The track is read only after the call returns,
        // so rendering sees the newly created track.
        RongRTCLocalSourceManager.getInstance().createCaptures(null);
        VideoTrack track = RongRTCLocalSourceManager.getInstance().getVideoTrack();
        if (previewView != null && track != null) {
            RongRTCVideoViewManager.getInstance().renderLocalVideoView(track, previewView);
        }
    }

    public void stopCameraCapture() {
        // previewView is kept, so a later startCameraCapture renders into the same view again.
        RongRTCLocalSourceManager.getInstance().stopCapture();
    }

    public void setLocalAudioPCMBufferListener(ILocalAudioPCMBufferListener listener) {
        localAudioPCMBufferListener = listener;
    }

    /** isOriginal: the listener gets the camera's frames before they are scaled. */
    public void setLocalVideoFrameListener(boolean isOriginal, ILocalVideoFrameListener listener) {
        localVideoFrameOriginal = isOriginal;
        localVideoFrameListener = listener;
    }

    public void setRemoteAudioPCMBufferListener(IRemoteAudioPCMBufferListener listener) {
        remoteAudioPCMBufferListener = listener;
    }

    @Override
    public void release() {
        super.release();
        previewView = null;
    }
}
