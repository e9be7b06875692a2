/*
 * Models one local stream to publish and, for any non-default tag, passes frames from the app
 * through a SenderVideoCapture that is made on first use. The default tag never gets a capturer,
 * so writeByteBuffer on it does nothing. release resets the media id, URL and state; only a custom
 * tag is also released through the local source manager and loses its capturer.
 */
package cn.rongcloud.rtc.stream.local;

import android.text.TextUtils;

import cn.rongcloud.rtc.core.SenderVideoCapture;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.RongRTCStream;

/**
 * A local stream to publish. The tag "RongCloudRTC" is the default microphone/camera stream; any
 * other tag is a custom video stream whose frames the app writes in (writeByteBuffer). The media
 * id and uri come from the media server when it is published.
 */
public class RongRTCAVOutputStream extends RongRTCStream {

    private static final String DEFAULT_TAG = "RongCloudRTC";
    private SenderVideoCapture senderVideoCapture;

    public RongRTCAVOutputStream(MediaType type, String tag) {
        super(null, type, null, tag, null, ResourceState.NORMAL);
    }

    /** The capturer of a custom stream (made on first use); null for the default stream. */
    public synchronized SenderVideoCapture getSenderVideoCapture() {
        // This is synchronized so that two threads writing the first frame at the same time still
        // share one capturer.
        if (senderVideoCapture == null && !TextUtils.equals(DEFAULT_TAG, getTag())) {
            senderVideoCapture = new SenderVideoCapture();
        }
        return senderVideoCapture;
    }

    /** One NV21 frame of a custom stream. */
    public void writeByteBuffer(byte[] data, int width, int height, int rotation) {
        SenderVideoCapture capture = getSenderVideoCapture();
        if (capture != null) {
            capture.onByteBufferFrameCaptured(data, width, height, rotation);
        }
    }

    /** Forgets what the media server gave it and, for a custom stream, its tracks. */
    @Override
    public void release() {
        super.release();
        setMediaId(null);
        setMediaUrl(null);
        setResourceState(ResourceState.NORMAL);
        // The default stream never built a capturer, so only custom streams are released through
        // the source manager and drop the capturer; the next write on a custom stream then makes a
        // new one.
        if (!TextUtils.equals(DEFAULT_TAG, getTag())) {
            RongRTCLocalSourceManager.getInstance().releaseMediaStream(this);
            senderVideoCapture = null;
        }
    }
}
