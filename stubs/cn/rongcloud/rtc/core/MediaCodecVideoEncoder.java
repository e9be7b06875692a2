// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// there is no hardware H.264 encoder on this device.
package cn.rongcloud.rtc.core;

public class MediaCodecVideoEncoder {

    public static boolean ISUSEHW = false;

    public static boolean isH264HwSupported() {
        return false;
    }
}
