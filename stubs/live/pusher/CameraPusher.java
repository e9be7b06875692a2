// Stand-in for a camera stream pusher (the camera and an RTMP publisher are devices not had here):
// it shows a plain dark surface as the camera preview and keeps the push state for an rtmp://
// address; no frames are captured or sent.
package live.pusher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class CameraPusher {

    private final Context context;
    private View preview;
    private boolean pushing;

    public CameraPusher(Context context) {
        this.context = context;
    }

    public void startCameraPreview(ViewGroup container) {
        preview = new View(context);
        preview.setBackgroundColor(Color.DKGRAY);
        container.addView(preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void stopCameraPreview() {
        if (preview != null && preview.getParent() != null) {
            ((ViewGroup) preview.getParent()).removeView(preview);
        }
        preview = null;
    }

    /** 0 when the push to url has started; -1 for an address that is not rtmp://. */
    public int startPush(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return -1;
        }
        pushing = true;
        return 0;
    }

    public void stopPush() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }
}
