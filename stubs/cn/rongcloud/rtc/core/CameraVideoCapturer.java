// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a camera as a video capturer.
package cn.rongcloud.rtc.core;

public interface CameraVideoCapturer extends VideoCapturer {

    /** Camera events (open, freeze, close); no handler is needed here. */
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void setManualCaptureDataObserver(OnManualCaptureDataObserver observer);
}
