/*
 * Subclasses decode from a file descriptor range; this base class turns a path into such a range
 * and offers track selection. create chooses the implementation. The frame listener is kept in a
 * protected field for subclasses to call.
 */
package cn.rongcloud.rtc.custom;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import cn.rongcloud.rtc.utils.FinLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Decodes the video track of a media file into NV21 frames for a listener.
 */
public abstract class MediaVideoDecoder {

    private static final String TAG = "MediaVideoDecoder";
    protected OnFrameAvailableListener mOnFrameAvailableListener;
    private RandomAccessFile file;

    public static MediaVideoDecoder create() {
        return new MediaVideoDecoder21();
    }

    /** Opens the file at path and reads from all of it. */
    public boolean init(String path, Context context) {
        try {
            // The file is opened read-only and kept in a field, so its descriptor is still open
            // for the subclass after this method returns. The range passed is the whole file, from
            // 0 to its length.
            file = new RandomAccessFile(path, "r");
            return init(file.getFD(), 0, file.length());
        } catch (IOException e) {
            FinLog.e(TAG, "Can't open " + path + ": " + e.getMessage());
            return false;
        }
    }

    public abstract boolean init(FileDescriptor fd, long startPos, long length);

    public abstract void start();

    public abstract void stop();

    public void setFrameListener(OnFrameAvailableListener listener) {
        mOnFrameAvailableListener = listener;
    }

    /** Selects the first video track and returns its index, or -1 when there is none. */
    protected int selectVideoTrack(MediaExtractor extractor) {
        // Tracks are checked in index order, so with several video tracks the lowest-numbered one
        // is used. selectTrack adds it to the tracks the extractor reads.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
