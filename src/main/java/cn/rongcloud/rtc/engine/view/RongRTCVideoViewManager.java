/*
 * Uses one shared instance whose render methods are synchronized and route through render. render
 * gives the track to the view and records the view once. release later reaches every view that was
 * ever given a track, then empties the list, so the next room starts with none.
 */
package cn.rongcloud.rtc.engine.view;

import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts video tracks into views and releases them all when the room is left. The views would share
 * one GL context; it is null until a renderer makes one.
 */
public class RongRTCVideoViewManager {

    private static final String TAG = "RongRTCVideoViewManager";
    private static final RongRTCVideoViewManager instance = new RongRTCVideoViewManager();

    private final List<RongRTCVideoView> views = new ArrayList<>();
    private EglBase.Context baseContext;

    public static RongRTCVideoViewManager getInstance() {
        return instance;
    }

    public EglBase.Context getBaseContext() {
        return baseContext;
    }

    public synchronized void renderRemoteVideoView(VideoTrack track, RongRTCVideoView view, String userId, String tag) {
        // userId and tag are only logged; otherwise remote and local rendering are identical.
        FinLog.v(TAG, "renderRemoteVideoView userId = " + userId + " tag = " + tag);
        render(track, view);
    }

    public synchronized void renderLocalVideoView(VideoTrack track, RongRTCVideoView view) {
        render(track, view);
    }

    private void render(VideoTrack track, RongRTCVideoView view) {
        view.setVideoTrack(track);
        // The contains check keeps a view that is rendered several times from being listed, and
        // released, more than once.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized void release() {
        for (RongRTCVideoView view : views) {
            view.release();
        }
        views.clear();
    }
}
