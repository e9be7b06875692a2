// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a source of video frames, told where to deliver them when a video source is made from it.
package cn.rongcloud.rtc.core;

import android.content.Context;

public interface VideoCapturer {

    interface CapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStamp);

        void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation,
                                    long timestamp);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                    CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
