/*
 * Holds the sample rate and channel count for outgoing audio, together with an audio record
 * reference.
 */
package cn.rongcloud.rtc.engine.connection;

import cn.rongcloud.rtc.core.voiceengine.RongRTCAudioRecord;

public class RongRTCAudioSender {

    private int sampleRate;
    private int channel;

    /**
     * A stored 0 means the constructor rejected the value, so mono (1) is reported instead.
     */
    public int getChannel() {
        return channel == 0 ? 1 : channel;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RongRTCAudioSender(int sampleRate, int channel) {
        this.sampleRate = sampleRate;
        // Only 1 or 2 are kept; for example, 6 leaves channel at 0, which getChannel reports as 1.
        if (channel > 0 && channel <= 2) {
            this.channel = channel;
        }
    }

    RongRTCAudioRecord blinkAudioRecord;

    public void setBlinkAudioRecord(RongRTCAudioRecord blinkAudioRecord) {
        this.blinkAudioRecord = blinkAudioRecord;
    }

    public void send(byte[] buf, int size) {
    }
}
