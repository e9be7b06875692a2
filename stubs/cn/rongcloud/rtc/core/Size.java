// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a frame size.
package cn.rongcloud.rtc.core;

public class Size {

    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
