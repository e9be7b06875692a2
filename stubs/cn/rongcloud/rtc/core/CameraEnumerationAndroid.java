// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// camera capture formats and picking the closest supported one.
package cn.rongcloud.rtc.core;

import android.graphics.ImageFormat;

import java.util.List;

public class CameraEnumerationAndroid {

    public static class CaptureFormat {

        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000.0f) + ":" + (max / 1000.0f) + "]";
            }
        }

        public final int width;
        public final int height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, FramerateRange framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        /** Bytes of one NV21 frame. */
        public int frameSize() {
            return width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        }
    }

    /** The range nearest to fps frames a second (ranges are in thousandths of a frame). */
    public static CaptureFormat.FramerateRange getClosestSupportedFramerateRange(
            List<CaptureFormat.FramerateRange> ranges, int fps) {
        CaptureFormat.FramerateRange best = null;
        for (CaptureFormat.FramerateRange range : ranges) {
            // A plain sum of distances from both ends, unlike the real engine's penalty that
            // favours low minimums. For fps 30 the target is 30000, so [15000:30000] scores 15000
            // and [30000:30000] scores 0.
            if (best == null || distance(range, fps * 1000) < distance(best, fps * 1000)) {
                best = range;
            }
        }
        return best;
    }

    private static int distance(CaptureFormat.FramerateRange range, int fps) {
        return Math.abs(range.min - fps) + Math.abs(range.max - fps);
    }

    public static Size getClosestSupportedSize(List<Size> sizes, int width, int height) {
        Size best = null;
        for (Size size : sizes) {
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }
}
