// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a source for video tracks fed by a capturer; it keeps the format frames are scaled to and
// whether its capturer runs (no frames arrive here).
package cn.rongcloud.rtc.core;

public class VideoSource {

    private int width;
    private int height;
    private int fps;
    private boolean capturing;

    final VideoCapturer.CapturerObserver observer = new VideoCapturer.CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStamp) {
        }

        @Override
        public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix,
                                           int rotation, long timestamp) {
        }
    };

    VideoSource() {
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public void dispose() {
        capturing = false;
    }
}
