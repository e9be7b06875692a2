/*
 * The call order is init, then start. start launches one decoder thread, which owns the codec and
 * extractor from then on. That thread feeds compressed samples to the codec, hands each decoded
 * output buffer to the listener on that same thread, and releases both objects when it finishes.
 * paused and stopped are volatile flags that the thread checks on each pass of its loop. This
 * means pause and stop take effect within about one pass, not at once. The sample rate and channel
 * count come from the selected track's format.
 */
package cn.rongcloud.rtc.custom;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import cn.rongcloud.rtc.utils.FinLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the audio track of a media file into 16-bit PCM for a listener, on a thread of its own.
 * pause holds the decoding, start resumes it; with repeat the file starts over at its end, else
 * the listener hears onEnd.
 */
public class MediaAudioDecoder {

    private static final String TAG = "MediaAudioDecoder";
    /**
     * Wait for a codec buffer in microseconds (10 ms), so one pass never blocks long and the flags
     * are checked again soon.
     */
    private static final long TIMEOUT_US = 10000;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private int sampleRate;
    private int channelCount;
    private boolean repeat;
    private OnPcmAvailableListener listener;
    private Thread thread;
    private volatile boolean paused;
    private volatile boolean stopped;

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setPcmAvailableListener(OnPcmAvailableListener listener) {
        this.listener = listener;
    }

    /** Opens path and prepares a decoder for its first audio track; false when that fails. */
    public boolean init(String path, Context context) {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first track whose MIME type begins with audio/ is used; later audio
                // tracks are ignored.
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    return true;
                }
            }
            FinLog.e(TAG, "No audio track in " + path);
        } catch (IOException | RuntimeException e) {
            FinLog.e(TAG, "Init failed: " + e.getMessage());
        }
        return false;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public synchronized void start() {
        paused = false;
        // thread is never reset to null, so the codec and thread start only on the first call.
        // Later calls, including after stop, only clear paused. If init failed or was never
        // called, codec is null and nothing starts.
        if (thread == null && codec != null) {
            codec.start();
            thread = new Thread(this::decode, "AudioDecoder");
            thread.start();
        }
    }

    public void pause() {
        paused = true;
    }

    public synchronized void stop() {
        // stopped is set before the interrupt. The interrupt ends a sleep during a pause, and a
        // thread waiting on a codec buffer sees the flag on its next check. The decoder thread
        // releases the codec in its finally block, and this call does not wait for that.
        stopped = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void decode() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (!stopped) {
                if (paused) {
                    // While paused, the thread checks every 20 ms and dequeues no buffers, so
                    // decoding resumes exactly where it stopped.
                    Thread.sleep(20);
                    continue;
                }
                // After end-of-stream is queued, no more input is fed until a repeat rewinds the
                // extractor.
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no samples left. An empty buffer
                        // flagged end-of-stream tells the codec to drain what it holds.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample goes in with its presentation time. The extractor
                            // advances only after the sample is queued.
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Negative results (no output ready yet, or a format or buffer change) are
                // skipped, and the loop tries again.
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    // Copies info.size bytes from info.offset, because the buffer returns to the
                    // codec right after. An empty final buffer gives a zero-length array, which
                    // the listener never receives.
                    byte[] pcm = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(pcm);
                    codec.releaseOutputBuffer(out, false);
                    if (pcm.length > 0 && listener != null) {
                        listener.onPcm(pcm);
                    }
                    // At end of stream with repeat set, the extractor seeks back to the first sync
                    // sample. flush then lets the codec accept input again, so the file plays from
                    // the start. Without repeat, the loop ends after onEnd.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!repeat) {
                            if (listener != null) {
                                listener.onEnd();
                            }
                            break;
                        }
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        inputDone = false;
                    }
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (RuntimeException e) {
            FinLog.e(TAG, "Decoding failed: " + e.getMessage());
        } finally {
            // Runs on every exit (interrupt, decode error or end of file), so the decoder thread
            // releases the codec and extractor. Because thread stays set, this object cannot be
            // started again afterward.
            codec.stop();
            codec.release();
            extractor.release();
        }
    }
}
