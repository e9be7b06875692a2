// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// GL helpers; without GL no texture can be made, so the id is 0 ("no texture").
package cn.rongcloud.rtc.core;

public class GlUtil {

    public static int generateTexture(int target) {
        return 0;
    }
}
