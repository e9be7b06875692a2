// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the engine's GL contexts, of which there are none here.
package cn.rongcloud.rtc.core;

public class EglBaseManager {

    public static void releaseAll() {
    }
}
