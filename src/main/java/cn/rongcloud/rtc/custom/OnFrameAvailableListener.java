/*
 * Receives decoded video frames with size, rotation and timestamp, then an end signal.
 */
package cn.rongcloud.rtc.custom;

public interface OnFrameAvailableListener {
    void onFrame(byte[] data,int width, int height, int rotation, long timestamp);

    void onEnd();
}
