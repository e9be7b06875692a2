/*
 * Holds one subscribed remote audio/video stream and the RongRTCVideoView it is drawn into. The
 * track and the view can be set in either order, because whichever setter runs second asks
 * RongRTCVideoViewManager to render the track into the view. Setting the state back to INIT, or
 * calling release, frees the view. A simulcast string, "2" until changed, is kept for callers to
 * read and set.
 */
package cn.rongcloud.rtc.stream.remote;

import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCAVInputStreamState;
import cn.rongcloud.rtc.stream.RongRTCStream;

/**
 * 发布订阅服务音视频数据流对象
 */
public class RongRTCAVInputStream extends RongRTCStream {

    private static final String TAG = "RongRTCAVInputStream";
    private VideoTrack videoTrack;
    private RongRTCVideoView rongRTCVideoView;
    private RongRTCAVInputStreamState inputStreamState = RongRTCAVInputStreamState.INIT;
    /**
     * Starts as "2", the same value RongRTCRemoteUser.exchangeStreamToTinyStream writes;
     * exchangeStreamToNormalStream writes "1".
     */
    private String simulcast = "2";

    public RongRTCAVInputStream(String streamId, MediaType type, String mediaUrl, String tag, String userId, ResourceState state) {
        super(streamId, type, mediaUrl, tag, userId, state);
    }

    public RongRTCAVInputStreamState getAVInputStreamState() {
        return inputStreamState;
    }

    /**
     * 获取订阅流 {@link RongRTCVideoView}
     */
    public RongRTCVideoView getRongRTCVideoView() {
        return rongRTCVideoView;
    }

    /**
     * 获取远端流的解析度
     */
    public String getSimulcast() {
        return simulcast;
    }

    @Override
    public void release() {
        // The parent state is released first and then the view, but the field is not cleared, so
        // getRongRTCVideoView still returns the released view afterwards.
        super.release();

        if (rongRTCVideoView != null) {
            rongRTCVideoView.release();
        }
    }

    public void setAVInputStreamState(RongRTCAVInputStreamState state) {
        this.inputStreamState = state;

        // Only INIT drops the view. The track is kept, so a later setRongRTCVideoView renders it
        // again straight away.
        if (state == RongRTCAVInputStreamState.INIT) {
            if (rongRTCVideoView != null) {
                rongRTCVideoView.release();
                rongRTCVideoView = null;
            }
        }
    }

    /**
     * 关联视频流与 RongRTCVideoView 关系
     */
    public void setRongRTCVideoTrack(VideoTrack track) {
        this.videoTrack = track;
        // With no view yet, the track is only stored; rendering waits for setRongRTCVideoView.
        if (rongRTCVideoView != null) {
            RongRTCVideoViewManager.getInstance().renderRemoteVideoView(videoTrack, rongRTCVideoView, getUserId(), getTag());
        }
    }

    /**
     * 关联视频预览与 RongRTCVideoView 关系
     */
    public void setRongRTCVideoView(RongRTCVideoView rongRTCVideoView) {
        this.rongRTCVideoView = rongRTCVideoView;
        // With no track yet, the view is only stored; rendering waits for setRongRTCVideoTrack.
        if (videoTrack != null) {
            RongRTCVideoViewManager.getInstance().renderRemoteVideoView(videoTrack, this.rongRTCVideoView, getUserId(), getTag());
        }

    }

    /**
     * 设置订阅流的解析度
     */
    public void setSimulcast(String simulcast) {
        this.simulcast = simulcast;
    }

    /**
     * 管理RongRTCVideoView 是否刷帧
     */
    public void setVideoDisplayRenderer(final boolean isDisplay) {
        if ((rongRTCVideoView != null)) {
            // The change is posted through the view rather than applied inline.
            rongRTCVideoView.post(new Runnable() {
                public void run() {
                    // Checked again inside the task because setAVInputStreamState(INIT) may set
                    // the field to null before the posted task runs.
                    if (rongRTCVideoView != null) {
                        rongRTCVideoView.setAllowRenderer(isDisplay);
                        // The screen is cleared for both true and false.
                        rongRTCVideoView.clearScreen();   // 设置黑场
                    }
                }
            });
        }
    }
}
