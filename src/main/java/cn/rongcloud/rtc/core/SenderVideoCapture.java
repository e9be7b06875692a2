/*
 * Passes frames that callers push in through its public methods on to the capture pipeline, while
 * presenting itself as a camera video capturer. initialize stores the observer that startCapture
 * and stopCapture notify and that every pushed frame is sent to. A manual-capture observer, if one
 * is set, receives the same frames as well. Before initialize, start and stop notify no one, and
 * frames reach only the manual observer.
 */
package cn.rongcloud.rtc.core;

import android.content.Context;
import android.os.SystemClock;

import cn.rongcloud.rtc.utils.FinLog;

import java.util.concurrent.TimeUnit;

public class SenderVideoCapture implements CameraVideoCapturer {

    private final String TAG = "SenderVideoCapture";

    /**
     * Set by initialize and null until then, so calls made earlier are dropped for it.
     */
    VideoCapturer.CapturerObserver capturerObserver;
    /**
     * Optional second receiver of every frame, set independently of initialize.
     */
    OnManualCaptureDataObserver onManualCaptureDataObserver;

    private SurfaceTextureHelper surfaceTextureHelper;

  @Override
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, VideoCapturer.CapturerObserver capturerObserver) {

      FinLog.v(TAG,"initialize () capturerObserver = "+capturerObserver);
      this.capturerObserver = capturerObserver;
      this.surfaceTextureHelper = surfaceTextureHelper;
  }

  public void onByteBufferFrameCaptured(byte[] data, int width, int height,int rotation){
      // Byte-buffer frames are stamped with the monotonic elapsed-realtime clock, converted to
      // nanoseconds. For example, 1500 ms becomes 1,500,000,000 ns. Texture frames keep the
      // caller's timestamp instead.
      long captureTimeNs =
              TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
      // Both observers get the same array and timestamp, and each one is skipped when it is null.
      if(capturerObserver != null){
          capturerObserver.onByteBufferFrameCaptured(data, width, height, rotation,captureTimeNs);
      }
      if (onManualCaptureDataObserver != null){
          onManualCaptureDataObserver.onByteBufferFrameCaptured(data, width, height, rotation,captureTimeNs);
      }
  }

    /**
     * 1、设置自定义数据需要注意这里的width和height必需和i420frame里面的相同
     * 2、自定义yuv视频注意yuveFrame的width height必需和textureFrame的width height相同，
     *    否则会出现画面变形
     * */
    public void onTextureFrameCaptured(int width, int height,int oesTextureId, float[] transformMatrix,
                                       int rotation, long timestampNs){
      if(capturerObserver != null){
          capturerObserver.onTextureFrameCaptured(width,height,oesTextureId,transformMatrix,rotation,timestampNs);
      }

      if (onManualCaptureDataObserver != null){
          onManualCaptureDataObserver.onTextureFrameCaptured(width,height,oesTextureId,transformMatrix,rotation,timestampNs);
      }
    }

    @Override
    public void setManualCaptureDataObserver(OnManualCaptureDataObserver onManualCaptureDataObserver){
      this.onManualCaptureDataObserver = onManualCaptureDataObserver;
    }

  @Override
  public boolean isScreencast() {
    return false;
  }

  @Override
  public void startCapture(int width, int height, int framerate) {
    // Nothing is captured here. The call only reports success to the observer, and the requested
    // size and rate are ignored.
    if(capturerObserver != null){
        capturerObserver.onCapturerStarted(true);
    }
  }

  @Override
  public void stopCapture() throws InterruptedException {
      if(capturerObserver != null){
          capturerObserver.onCapturerStopped();
      }
  }

  @Override
  public void changeCaptureFormat(int width, int height, int framerate) {

  }

  @Override
  public void dispose() {

  }
  @Override
  public void switchCamera(CameraSwitchHandler cameraSwitchHandler) {

  }
}
