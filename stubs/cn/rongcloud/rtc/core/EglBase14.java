// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// EGL 1.4 is not available here.
package cn.rongcloud.rtc.core;

public class EglBase14 {

    public static boolean isEGL14Supported() {
        return false;
    }
}
