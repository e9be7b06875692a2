/*
 * Decodes the video track of a file section into NV21 byte frames and hands each one, with a
 * millisecond timestamp, to the frame listener. init builds the extractor and the codec on a
 * private handler thread. The codec is created on that thread, so its callbacks run there too:
 * they pull samples from the extractor, convert each output image and put it on a bounded queue. A
 * separate consumer thread takes from the queue and calls onFrame, or onEnd when it reaches the
 * end marker. Calls go init, then start once a listener is set, then stop; the stopped flag makes
 * callbacks ignore buffers once stop is requested.
 */
package cn.rongcloud.rtc.custom;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.rongcloud.rtc.core.ThreadUtils;
import cn.rongcloud.rtc.utils.FinLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @hide
 * 新版本解码API
 */
public class MediaVideoDecoder21 extends MediaVideoDecoder {
    private static final String TAG = "MediaVideoDecoder21";
    private MediaCodec mVideoDecoder;
    private MediaExtractor mVideoExtractor;
    private MediaFormat mVideoFormat = null;
    private ConsumeThread mConsumeThread;
    /**
     * Track size read from the container format in init, passed unchanged with every frame.
     */
    private int width;
    private int height;
    /**
     * Set by stop on the caller's thread; the codec callbacks check it, so buffers that arrive
     * between the stop request and the teardown are ignored.
     */
    private boolean stopped = false;
    /**
     * Handler for the decoder thread; setup, start and teardown all run through it, and the
     * teardown clears it.
     */
    private Handler handler;

    /**
     * Builds NV21 from an image. Luma bytes are read from plane 0 by absolute index 0 to
     * width*height-1, without row stride. The chroma area after them is then filled in pairs: V
     * from plane 2 into the even slots and U from plane 1 into the odd slots, each read every
     * pixel-stride bytes. For a 4x2 crop at 12 bits per pixel the array is 12 bytes: 8 luma, then
     * V,U,V,U.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static byte[] YUV_420_888toNV21(Image image) {
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        byte[] data = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];

        ByteBuffer bufferY = planes[0].getBuffer();
        int position = 0;
        int stride = planes[0].getPixelStride();
        for (int i = 0; i < width * height; i++) {
            data[position++] = bufferY.get(i);
        }

        ByteBuffer bufferV = planes[2].getBuffer();
        stride = planes[2].getPixelStride();
        int readCount = 0;

        for (int i = width * height; i < data.length; i += 2) {
            data[i] = bufferV.get(readCount);
            readCount += stride;
        }

        ByteBuffer bufferU = planes[1].getBuffer();
        stride = planes[1].getPixelStride();
        readCount = 0;

        for (int i = 1 + width * height; i < data.length; i += 2) {
            data[i] = bufferU.get(readCount);
            readCount += stride;
        }

        return data;
    }

    /**
     * Returns the name of the first decoder in the codec list whose supported types equal mime
     * exactly, skipping encoders and null entries. Returns null when none matches, which init
     * treats as failure.
     */
    private String findDecoder(String mime) {
        MediaCodecInfo info;
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            info = MediaCodecList.getCodecInfoAt(i);
            if (info == null || info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (String t : types) {
                if (t.equals(mime)) {
                    return info.getName();
                }
            }
        }
        return null;
    }

    /**
     * Copies the crop rectangle of a three-plane 4:2:0 image into one NV21 array. The Y plane
     * fills the first width*height bytes, and the half-size chroma planes are interleaved after
     * it: V starts at width*height and U one byte later, each writing every second byte. Example:
     * a 640x480 crop gives 460800 bytes, 307200 of them luma, and each chroma plane covers 320x240
     * samples.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static byte[] getDataFromImage(Image image) {
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        byte[] data = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
        byte[] rowData = new byte[planes[0].getRowStride()];
        ByteBuffer buffer = null;
        int offset = 0;
        int pixelStride;
        int rowStride;
        int w;
        int h;
        int bytesPerPixel = 1;
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    offset = 0;
                    bytesPerPixel = 1;
                    break;
                case 1:
                    // U samples take the odd bytes of the chroma area, one past the V start.
                    offset = width * height + 1;
                    bytesPerPixel = 2;
                    break;
                case 2:
                    // V samples take the even bytes, starting right after luma, as NV21 orders
                    // them.
                    offset = width * height;
                    bytesPerPixel = 2;
                    break;
            }
            buffer = planes[i].getBuffer();
            rowStride = planes[i].getRowStride();
            pixelStride = planes[i].getPixelStride();
            // Chroma planes are subsampled by two in each direction, so their size and crop offset
            // are halved; for example, crop.left 10 starts chroma at column 5.
            int shift = (i == 0) ? 0 : 1;
            w = width >> shift;
            h = height >> shift;
            // Starts at the crop's top-left sample, using the plane's own row and pixel strides,
            // so padding and interleaving are stepped over.
            buffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
            for (int row = 0; row < h; row++) {
                int length;
                // Packed luma rows are copied with one bulk get. Any other plane is read row by
                // row into rowData and every pixelStride-th byte is taken; for example,
                // pixelStride 2 and w 320 read 639 bytes per row.
                if (pixelStride == 1 && bytesPerPixel == 1) {
                    length = w;
                    buffer.get(data, offset, length);
                    offset += length;
                } else {
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        data[offset] = rowData[col * pixelStride];
                        offset += bytesPerPixel;
                    }
                }
                // The jump to the next row is skipped after the last row, since a plane buffer can
                // end before a full row stride and setting a position past its limit throws.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }
        return data;
    }

    /**
     * Puts the codec in asynchronous mode. Input callbacks feed extractor samples until the
     * extractor runs dry, then queue an empty end-of-stream buffer. Output callbacks convert each
     * image and put it on the bounded queue, which holds decoding back while the consumer is
     * behind.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setVideoDecoderCallback() {
        mVideoDecoder.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                if (stopped) return;
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                if (inputBuffer == null) return;
                inputBuffer.clear();
                // readSampleData returns a negative size once the track has no more samples, and
                // that case sends the end-of-stream flag below instead of data.
                int sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0);
                if (sampleSize >= 0) {
                    codec.queueInputBuffer(index, 0, inputBuffer.limit(),
                            mVideoExtractor.getSampleTime(), mVideoExtractor.getSampleFlags());
                    // Advancing only after queueing keeps the extractor on the sample just sent
                    // until the codec has it.
                    mVideoExtractor.advance();
                } else {
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                if (stopped) return;
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer == null) return;
                // End of stream is queued as a frame without data, so the listener hears onEnd once,
                // after the frames queued before it.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    try {
                        mBufferQueue.put(new DecoderData());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                DecoderData data = new DecoderData();
                // The image is copied out before the buffer is released below, because releasing
                // hands the buffer back to the codec.
                data.data = getDataFromImage(codec.getOutputImage(index));
                // Microseconds become milliseconds by integer division; for example, 33366 us
                // gives 33 ms.
                data.presentationTime = info.presentationTimeUs / 1000L;
                try {
                    // put blocks while ten frames are waiting, which stalls this thread, and with
                    // it the codec callbacks, until the consumer takes one.
                    mBufferQueue.put(data);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                codec.releaseOutputBuffer(index, false);
            }


            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {

            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {

            }
        });
    }

    /**
     * Thread whose looper runs setup, the codec callbacks and teardown; init starts it.
     */
    private HandlerThread handlerThread = new HandlerThread("AudioDecoder");

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean init(final FileDescriptor fd, final long startPos, final long length) {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    mConsumeThread = new ConsumeThread("ConsumeThread");
                    mVideoExtractor = new MediaExtractor();
                    mVideoExtractor.setDataSource(fd, startPos, length);
                    // A negative index means the file has no video track to decode.
                    int trackIndex = selectVideoTrack(mVideoExtractor);
                    if (trackIndex < 0) {
                        mVideoExtractor.release();
                        handler.getLooper().quit();
                        FinLog.d(TAG, "Video track not found, index=" + trackIndex);
                        return;
                    }
                    mVideoFormat = mVideoExtractor.getTrackFormat(trackIndex);
                    width = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    height = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    String mime = mVideoFormat.getString(MediaFormat.KEY_MIME);
                    String decoderName = findDecoder(mime);
                    if (decoderName == null) {
                        mVideoExtractor.release();
                        handler.getLooper().quit();
                        FinLog.d(TAG, "Video decoder not found, mime=" + mime);
                        return;
                    }
                    mVideoDecoder = MediaCodec.createByCodecName(decoderName);
                    // Asking for the flexible YUV 4:2:0 format makes getOutputImage return
                    // three-plane images, the layout getDataFromImage reads.
                    mVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                    // No surface is given, so decoded frames stay in buffers that getOutputImage
                    // can read.
                    mVideoDecoder.configure(mVideoFormat, null, null, 0);
                    setVideoDecoderCallback();
                } catch (IOException e) {
                    FinLog.d(TAG, "Init failed: " + e.getMessage());
                    if (mVideoDecoder != null) {
                        mVideoDecoder.release();
                    }
                    mVideoExtractor.release();
                    handler.getLooper().quit();
                }
            }
        });
        // A decoder exists only when every setup step succeeded, so its presence is the success
        // flag.
        return (mVideoDecoder != null);
    }

    @Override
    public void start() {
        if (handler == null) throw new IllegalStateException("Have not call init.");
        if (mOnFrameAvailableListener == null) {
            throw new IllegalArgumentException("It's necessary to set an OnFrameAvailableListener.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mVideoDecoder.start();
                mConsumeThread.start();
            }
        });
    }

    @Override
    public void stop() {
        if (stopped) return;
        stopped = true;
        if (handler == null) throw new IllegalStateException("Have not start decode.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                mVideoDecoder.stop();
                mVideoDecoder.release();
                mVideoExtractor.release();
                // release interrupts a consumer blocked in take, so it can see keepAlive is false
                // and exit.
                mConsumeThread.release();
                handler.getLooper().quit();
                handler = null;
                // With the listener cleared, the consumer drops any frame it still takes.
                mOnFrameAvailableListener = null;
            }
        });
    }

    /**
     * Bounded hand-off from the codec thread to the consumer thread; at most ten frames wait, each
     * a full NV21 copy.
     */
    private BlockingQueue<DecoderData> mBufferQueue = new LinkedBlockingQueue<>(10);

    /**
     * One queued item; a null data array marks the end of stream, and presentationTime is in
     * milliseconds.
     */
    private class DecoderData {
        byte[] data;
        long presentationTime;
    }

    /**
     * Delivers queued frames to the listener away from the codec thread, so a slow listener delays
     * decoding only once the queue is full.
     */
    private class ConsumeThread extends Thread {
        public ConsumeThread(@NonNull String name) {
            super(name);
        }

        private boolean keepAlive = true;

        public void release() {
            keepAlive = false;
            interrupt();
        }

        @Override
        public void run() {
            // An interrupt from release only breaks the current take; the loop then ends on the
            // cleared flag.
            while (keepAlive) {
                try {
                    DecoderData data = mBufferQueue.take();
                    if (mOnFrameAvailableListener == null) continue;
                    if (data.data == null) {
                        mOnFrameAvailableListener.onEnd();
                        continue;
                    }
                    // Rotation is always reported as 0, and the size comes from the track format,
                    // not the image crop.
                    mOnFrameAvailableListener.onFrame(data.data, width, height, 0, data.presentationTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
