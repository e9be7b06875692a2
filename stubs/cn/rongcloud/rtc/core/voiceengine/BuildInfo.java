// Stand-in for the call SDK's native audio engine (a device, no native library here):
// the device has no microphone or camera permission to ask for.
package cn.rongcloud.rtc.core.voiceengine;

public class BuildInfo {

    public static boolean checkSelfPermission() {
        return true;
    }
}
