// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// lists the device's cameras and makes capturers for them.
package cn.rongcloud.rtc.core;

import java.util.List;

public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
