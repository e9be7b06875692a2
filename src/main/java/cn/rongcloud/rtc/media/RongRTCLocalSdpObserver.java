/*
 * Drives local SDP setup for one connection: when a session description is created it passes the
 * text through preferCodec with the config's codecs, stores the result and sets it as the local
 * description with this same observer, so the following onSetSuccess reports that stored SDP.
 * Create and set failures both go to onLocalSetError.
 */
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.RongRTCConnection;
import cn.rongcloud.rtc.core.SdpObserver;
import cn.rongcloud.rtc.core.SessionDescription;

public class RongRTCLocalSdpObserver implements SdpObserver {
    private RongRTCConfig config;
    private RongRTCConnection rongRTCConnection;
    private SessionDescription sessionDescription;
    private SdpLocalSetListener listener;

    public RongRTCLocalSdpObserver(RongRTCConfig config, RongRTCConnection rongRTCConnection, SdpLocalSetListener listener) {
        this.listener = listener;
        this.config = config;
        this.rongRTCConnection = rongRTCConnection;
    }

    @Override
    public void onCreateSuccess(SessionDescription origSdp) {
        String sdpDescription = origSdp.description;
        sdpDescription = RongRTCConnectionClient.preferCodec(config, sdpDescription, config.getConnectionCodecs(), false, true);
        sessionDescription = new SessionDescription(origSdp.type, sdpDescription);
        // With no connection the SDP is never set, so the listener receives neither success nor
        // error.
        if (rongRTCConnection != null) {
            rongRTCConnection.setLocalDescription(this, sessionDescription);
        }
    }

    @Override
    public void onSetSuccess() {
        if (listener != null) {
            listener.onLocalSdpSetSuccess(sessionDescription);
        }
    }

    @Override
    public void onCreateFailure(String error) {
        if (listener != null) {
            listener.onLocalSetError(error);
        }
    }

    @Override
    public void onSetFailure(String error) {
        if (listener != null) {
            listener.onLocalSetError(error);
        }
    }

    public interface SdpLocalSetListener {
        void onLocalSdpSetSuccess(SessionDescription sdp);

        void onLocalSetError(String error);
    }
}
