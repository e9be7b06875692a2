// Stand-in for the call SDK's native audio engine (a device, no native library here):
// PCM handed in for the microphone to mix: it is kept, and each write tells the listener how far
// (in ms of source audio) the stream has got.
package cn.rongcloud.rtc.core.voiceengine;

import java.io.ByteArrayOutputStream;

public class AudioBufferStream {

    public interface OnAudioReadListener {
        void onAudioRead(long timestamp);
    }

    private final int srcRate;
    private final int srcChannels;
    private final int dstRate;
    private final int dstChannels;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private long written;
    private int audioMode;
    private OnAudioReadListener listener;

    public AudioBufferStream(int srcRate, int srcChannels, int dstRate, int dstChannels) {
        this.srcRate = srcRate;
        this.srcChannels = srcChannels;
        this.dstRate = dstRate;
        this.dstChannels = dstChannels;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public void setOnAudioReadListener(OnAudioReadListener listener) {
        this.listener = listener;
    }

    public synchronized void write(byte[] pcm) {
        buffer.write(pcm, 0, pcm.length);
        written += pcm.length;
        if (listener != null && srcRate > 0 && srcChannels > 0) {
            listener.onAudioRead(written * 1000 / (2L * srcRate * srcChannels));
        }
    }

    public synchronized void release() {
        buffer.reset();
        listener = null;
    }
}
