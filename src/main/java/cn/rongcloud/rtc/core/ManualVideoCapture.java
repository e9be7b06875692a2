/*
 * Forwards video frames that the app pushes in by hand to the CapturerObserver stored by
 * initialize. It does not open a camera. The OnManualCaptureDataObserver callbacks pass
 * byte-buffer and texture frames straight through. Start and stop only report state changes to
 * that observer. Until initialize runs, frames and start/stop calls are dropped silently.
 */
package cn.rongcloud.rtc.core;

import android.content.Context;

import cn.rongcloud.rtc.utils.FinLog;

public class ManualVideoCapture implements VideoCapturer, OnManualCaptureDataObserver {
    private String TAG = "ManualVideoCapture";
    CapturerObserver capturerObserver;
    SurfaceTextureHelper surfaceTextureHelper;

    @Override
    public void dispose() {
        // Disposes the helper handed in by initialize; if initialize never ran, this does nothing.
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper,
                           Context applicationContext, CapturerObserver capturerObserver) {
        FinLog.v(TAG, "initialize () capturerObserver = " + capturerObserver);
        this.capturerObserver = capturerObserver;
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    @Override
    public void onByteBufferFrameCaptured(byte[] bytes, int width, int height, int rotation, long timeStamp) {
        // The null check drops frames that arrive before initialize instead of throwing.
        if (capturerObserver != null) {
            capturerObserver.onByteBufferFrameCaptured(bytes, width, height, rotation, timeStamp);
        }
    }

    @Override
    public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestampNs) {
        if (capturerObserver != null) {
            capturerObserver.onTextureFrameCaptured( width, height, oesTextureId, transformMatrix, rotation, timestampNs);
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {

    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
