/*
 * Receives decoded PCM audio chunks, then a signal when decoding ends.
 */
package cn.rongcloud.rtc.custom;

public interface OnPcmAvailableListener {
    void onPcm(byte[] data);
    void onEnd();
}
