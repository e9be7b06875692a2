// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the device has one front camera, "front", which captures 640x480 at 15-30 fps; its capturer
// reports start and stop to the video source (no image sensor here, so no frames).
package cn.rongcloud.rtc.core;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {

    private static final String FRONT = "front";

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Collections.singletonList(new CameraEnumerationAndroid.CaptureFormat(640, 480,
                new CameraEnumerationAndroid.CaptureFormat.FramerateRange(15000, 30000)));
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Any name but "front" gives null, and the events handler is never used. The real
        // enumerator builds a capturer for whatever name it is given.
        return FRONT.equals(deviceName) ? new DeviceCapturer() : null;
    }

    public static List<CameraEnumerationAndroid.CaptureFormat.FramerateRange> convertFramerates(List<int[]> ranges) {
        List<CameraEnumerationAndroid.CaptureFormat.FramerateRange> converted = new ArrayList<>();
        for (int[] range : ranges) {
            converted.add(new CameraEnumerationAndroid.CaptureFormat.FramerateRange(
                    range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
        }
        return converted;
    }

    public static List<Size> convertSizes(List<Camera.Size> sizes) {
        List<Size> converted = new ArrayList<>();
        for (Camera.Size size : sizes) {
            converted.add(new Size(size.width, size.height));
        }
        return converted;
    }

    private static class DeviceCapturer implements CameraVideoCapturer {
        private CapturerObserver observer;
        private boolean capturing;

        @Override
        public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            // Reports a successful start at once, on the caller's thread, without opening a
            // camera. The real capturer opens the camera on its own thread and can report false.
            capturing = true;
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public void stopCapture() {
            if (capturing && observer != null) {
                observer.onCapturerStopped();
            }
            capturing = false;
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
            observer = null;
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            if (handler != null) {
                handler.onCameraSwitchError("No other camera on this device");
            }
        }

        @Override
        public void setManualCaptureDataObserver(OnManualCaptureDataObserver manualObserver) {
        }
    }
}
