/*
 * Sets up a 16x16 AVC track and a matching pass-through decoder in Robolectric's media shadows,
 * then starts a MediaVideoDecoder on them. It checks that calling stop before any frame arrives
 * ends the decoder's frame thread.
 */
package cn.rongcloud.rtc.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoDecoder21Test {

    /** The decoder's frame thread, once start has run on the decoder's thread. */
    private static Thread frameThread() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), for a live thread named ConsumeThread.
        // If none appears it returns null, and the test then fails at join with a
        // NullPointerException.
        for (int i = 0; i < 100; i++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("ConsumeThread") && thread.isAlive()) {
                    return thread;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void stopBeforeAnyFrameEndsTheFrameThread() throws Exception {
        FileDescriptor fd = new FileDescriptor();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 16, 16);
        // The track is keyed by the same descriptor, offset 0 and length 0 that init receives, and
        // carries no sample bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(fd, 0, 0), format, new byte[0]);
        // Lists a codec named avc whose capabilities name the track's format and a flexible YUV
        // 4:2:0 color format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[]{
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // The shadow codec registered under that name copies each input buffer to its output.
        ShadowMediaCodec.addDecoder("avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaVideoDecoder decoder = MediaVideoDecoder.create();
        assertTrue(decoder.init(fd, 0, 0));
        decoder.setFrameListener(new OnFrameAvailableListener() {
            @Override
            public void onFrame(byte[] data, int width, int height, int rotation, long presentationTime) {
            }

            @Override
            public void onEnd() {
            }
        });
        decoder.start();
        Thread frameThread = frameThread();
        // stop is called as soon as the frame thread is seen.
        decoder.stop();
        frameThread.join(5000);
        assertFalse(frameThread.isAlive());
    }
}
