// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// receives the frames a camera capturer hands on by hand (for the tiny stream).
package cn.rongcloud.rtc.core;

public interface OnManualCaptureDataObserver {

    void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStamp);

    void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation,
                                long timestampNs);
}
