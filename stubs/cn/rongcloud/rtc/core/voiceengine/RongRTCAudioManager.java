// Stand-in for the call SDK's native audio engine (a device, no native library here):
// the device's audio format: 48 kHz mono.
package cn.rongcloud.rtc.core.voiceengine;

public class RongRTCAudioManager {

    private static boolean blacklistDeviceForOpenSLESUsage;

    public static void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }

    public static int getSampleRate() {
        return 48000;
    }

    public static int getChannelCount() {
        return 1;
    }
}
