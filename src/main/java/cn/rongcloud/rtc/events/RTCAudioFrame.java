/*
 * Holds one PCM block with its sample rate and channel count in final fields. The constructor
 * keeps the caller's array itself, so later writes to that array show through getBytes.
 */
package cn.rongcloud.rtc.events;

/**
 * A block of 16-bit PCM handed to the PCM buffer listeners.
 */
public class RTCAudioFrame {

    private final byte[] bytes;
    private final int sampleRate;
    private final int channels;

    public RTCAudioFrame(byte[] bytes, int sampleRate, int channels) {
        this.bytes = bytes;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
