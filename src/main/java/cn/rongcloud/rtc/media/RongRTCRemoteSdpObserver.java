/*
 * Only the set callbacks do anything: onSetSuccess and onSetFailure forward to the listener, while
 * both create callbacks are empty. This makes the observer suited to setting a description, not to
 * creating an offer or answer.
 */
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.RongRTCConnection;
import cn.rongcloud.rtc.core.SdpObserver;
import cn.rongcloud.rtc.core.SessionDescription;

/**
 * Observes setting the media server's session description on the connection and tells the
 * listener how it went.
 */
public class RongRTCRemoteSdpObserver implements SdpObserver {

    private final RongRTCConfig config;
    private final RongRTCConnection rongRTCConnection;
    private final SdpSetRemoteListener listener;

    public RongRTCRemoteSdpObserver(RongRTCConfig config, RongRTCConnection rongRTCConnection, SdpSetRemoteListener listener) {
        this.config = config;
        this.rongRTCConnection = rongRTCConnection;
        this.listener = listener;
    }

    @Override
    public void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public void onSetSuccess() {
        // A null listener is allowed, and the outcome is then dropped.
        if (listener != null) {
            listener.onRemoteSdpSetSuccess();
        }
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
        // The engine's error text is passed on unchanged.
        if (listener != null) {
            listener.onRemoteSetError(error);
        }
    }

    public interface SdpSetRemoteListener {
        void onRemoteSdpSetSuccess();

        void onRemoteSetError(String error);
    }
}
