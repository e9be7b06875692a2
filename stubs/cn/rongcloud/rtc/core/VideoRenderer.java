// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a sink a video track draws its frames into (no frames are decoded here).
package cn.rongcloud.rtc.core;

public class VideoRenderer {
}
