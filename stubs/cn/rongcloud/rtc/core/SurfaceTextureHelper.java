// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the GL texture a capturer would draw into; there is no GL here, so there is no texture and no
// texture frames.
package cn.rongcloud.rtc.core;

import android.graphics.SurfaceTexture;

public class SurfaceTextureHelper {

    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private OnTextureFrameAvailableListener listener;

    SurfaceTextureHelper() {
    }

    public SurfaceTexture getSurfaceTexture() {
        return null;
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        this.listener = listener;
    }

    public void stopListening() {
        listener = null;
    }

    public void dispose() {
        listener = null;
    }
}
