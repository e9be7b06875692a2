/*
 * Reports EGL creation failure for a user's stream, with its exception.
 */
package cn.rongcloud.rtc.events;

/**
 * Currently is used to notify any sub class created with egl failure
 */
public interface RongRTCEglEvnetLisener {
    void onCreateEglFailed(String userId, String streamId, Exception e);
}
