/*
 * Drives camera 0 through the legacy android.hardware.Camera API on its own HandlerThread and
 * hands its frames to a VideoCapturer.CapturerObserver or to an OnCaptureFrame callback.
 * initialize stores the observer and SurfaceTextureHelper that the later start calls rely on.
 * startCapture and startToPreview(OnCaptureFrame) each post startToPreview(boolean, ...) to the
 * handler thread, which opens the camera, configures it for about 640x480 at 15 fps and then picks
 * a frame path. With direct set, preview goes to the helper's SurfaceTexture and texture frames
 * reach the observer; otherwise preview goes to a private OES texture and NV21 byte frames arrive
 * through three recycled callback buffers. stopInternal releases the camera and quits the looper.
 */
package cn.rongcloud.rtc.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import cn.rongcloud.rtc.utils.FinLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Camera state (camera, captureFormat, surfaceTexture) is written by startToPreview on the handler
 * thread; preview callbacks also run there, because the camera was opened on that thread.
 */
public class TestVideoCapture implements CameraVideoCapturer {

    private static final String TAG = "TestVideoCapture";
    /**
     * Created in the constructor on a new HandlerThread; every posted camera task runs on its
     * looper, and startToPreview refuses to run on any other thread.
     */
    Handler handler = null;
    VideoCapturer.CapturerObserver capturerObserver;
    private final Object stateLock = new Object();

    private String userId;

    /**
     * Delegates with an empty user id, so the handler thread is still started.
     */
    public TestVideoCapture() {
        this("");
    }

    /**
     * Receives raw NV21 preview bytes in place of the observer; the array goes back to the camera
     * as soon as onFrame returns, so it must not be kept.
     */
    public interface OnCaptureFrame {
        void onFrame(byte[] byteArray);
    }

    /**
     * Converts the camera's supported fps ranges and preview sizes into the enumerator's types,
     * then takes the range closest to fps and the size closest to capWidth by capHeight.
     */
    private static CameraEnumerationAndroid.CaptureFormat findClosestCaptureFormat(Camera.Parameters parameters, int capWidth, int capHeight, int fps) {
        List<CameraEnumerationAndroid.CaptureFormat.FramerateRange> supportedFramerates = Camera1Enumerator.convertFramerates(parameters.getSupportedPreviewFpsRange());
       FinLog.d(TAG,"Available fps ranges: "+supportedFramerates);
        CameraEnumerationAndroid.CaptureFormat.FramerateRange fpsRange = CameraEnumerationAndroid.getClosestSupportedFramerateRange(supportedFramerates, fps);
        List<Size> supportedSizes = Camera1Enumerator.convertSizes(parameters.getSupportedPreviewSizes());
        Size previewSize = CameraEnumerationAndroid.getClosestSupportedSize(supportedSizes, capWidth, capHeight);
        return new CameraEnumerationAndroid.CaptureFormat(previewSize.width, previewSize.height, fpsRange);
    }

    /**
     * Same closest-size choice as the preview format, but over picture sizes.
     */
    private static Size findClosestPictureSize(Camera.Parameters parameters, int capWidth, int capHeight) {
        List<Size> supportedSizes = Camera1Enumerator.convertSizes(parameters.getSupportedPictureSizes());
        return CameraEnumerationAndroid.getClosestSupportedSize(supportedSizes, capWidth, capHeight);
    }

    Camera camera;
    /** The preview format the camera was set to; frames are reported at its size. */
    private CameraEnumerationAndroid.CaptureFormat captureFormat;
    SurfaceTextureHelper surfaceTextureHelper;
    SurfaceTexture surfaceTexture;

    /**
     * In buffered preview mode the camera fills only arrays queued by addCallbackBuffer, so each
     * callback must return its array or preview stops once the three buffers from startToPreview
     * are used.
     */
    private void listenForBytebufferFrames(final OnCaptureFrame onCaptureFrame) {
        FinLog.e(TAG, "listenForBytebufferFrames");

        this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            public void onPreviewFrame(byte[] data, Camera callbackCamera) {

                FinLog.d(TAG,"onPreviewFrame------>"+data.length);
                if (onCaptureFrame != null) {
                    onCaptureFrame.onFrame(data);
                    camera.addCallbackBuffer(data);
                }else {
                    // For example an elapsedRealtime of 12345 ms gives 12,345,000,000 ns; byte
                    // frames carry this arrival time, not a camera timestamp.
                    final long captureTimeNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
                    FinLog.e(TAG, "captureTimeNs=" + captureTimeNs);

                    // Byte frames are reported at the chosen preview size with rotation 0.
                    TestVideoCapture.this.send(data, captureFormat.width, captureFormat.height, 0, captureTimeNs);
                    camera.addCallbackBuffer(data);
                }
            }
        });
    }

    /**
     * The helper calls back once per frame with its own texture id, matrix and timestamp. A
     * failing setPreviewTexture is only printed, and listening starts anyway.
     */
    private void listenForTextureFrames() {

        FinLog.e(TAG, "listenForTextureFrames");

        try {
            this.camera.setPreviewTexture(this.surfaceTextureHelper.getSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.surfaceTextureHelper
                .startListening(new SurfaceTextureHelper.OnTextureFrameAvailableListener() {
                    @Override
                    public void onTextureFrameAvailable(int textureId, float[] transformMatrix, long timestampNs) {

                        FinLog.e(TAG, "textureId=" + textureId + "  timestampNS=" + timestampNs);

                        // Texture frames are reported at the chosen preview size with rotation 90,
                        // unlike the rotation 0 used in tryDeliverTextureFrame.
                        TestVideoCapture.this.send(captureFormat.width, captureFormat.height, textureId, transformMatrix, 90, timestampNs);
                    }
                });
    }

    /**
     * Runs from stopCapture on the handler thread or from stopPreview on the caller's thread; the
     * helper stops listening before the camera is released.
     */
    private void stopInternal() {
        FinLog.e(TAG, "Stop internal");
        if (this.surfaceTextureHelper != null) {
            this.surfaceTextureHelper.stopListening();
        }
        // The camera is null when it failed to open.
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
        // Quitting the looper ends the handler thread, so tasks posted later, including a new
        // start, do not run on this instance.
        handler.getLooper().quit();
        FinLog.e(TAG, "Stop done");
    }

    boolean isStarted = false;

    /**
     * Applies everything in a single setParameters call at the end. With captureToTexture false,
     * preview is forced to NV21, the layout the byte callbacks deliver. Stabilization and
     * continuous-video focus are turned on only when the camera lists them.
     */
    private static void updateCameraParameters(Camera camera, Camera.Parameters parameters, CameraEnumerationAndroid.CaptureFormat captureFormat, Size pictureSize, boolean captureToTexture) {
        List<String> focusModes = parameters.getSupportedFocusModes();

        parameters.setPreviewFpsRange(captureFormat.framerate.min, captureFormat.framerate.max);
        parameters.setPreviewSize(captureFormat.width, captureFormat.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        if (!captureToTexture) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        }

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        if (focusModes.contains("continuous-video")) {
            parameters.setFocusMode("continuous-video");
        }

        camera.setParameters(parameters);
    }

    /**
     * Latches the newest image into the private OES texture, reads its 4x4 transform into 16
     * floats and sends a rotation 0 texture frame at the preview size; before API 14
     * SurfaceTexture has no getTimestamp, so arrival time is used.
     */
    private void tryDeliverTextureFrame() {
        this.updateTexImage();
        float[] transformMatrix = new float[16];
        this.surfaceTexture.getTransformMatrix(transformMatrix);
        long captureTimeNs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            captureTimeNs = this.surfaceTexture.getTimestamp();
        } else {
            captureTimeNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
        }

        FinLog.e(TAG, "textureId=" + oesTextureId + "  timestampNS=" + captureTimeNs);

        this.send(captureFormat.width, captureFormat.height, oesTextureId, transformMatrix, 0, captureTimeNs);
    }

    int oesTextureId = 0;

    /**
     * Holding EglBase.lock keeps the texture update from overlapping other EGL work that takes the
     * same lock.
     */
    private void updateTexImage() {
        synchronized (EglBase.lock) {
            this.surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, VideoCapturer.CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    /**
     * width, height and framerate are ignored; startToPreview always asks for 640x480 at 15 fps.
     * Start is reported at once on the caller's thread, before the posted task opens the camera.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                TestVideoCapture.this.startToPreview(true, null);
            }
        });
        this.capturerObserver.onCapturerStarted(true);
    }

    /**
     * Byte path: frames go to onCaptureFrame, or through send to the observer when it is null, in
     * which case initialize must have run.
     */
    public void startToPreview(final OnCaptureFrame onCaptureFrame) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                TestVideoCapture.this.startToPreview(false, onCaptureFrame);
            }
        });

    }

    /**
     * The observer hears of the stop before the posted stopInternal releases the camera.
     */
    @Override
    public void stopCapture() throws InterruptedException {
        this.capturerObserver.onCapturerStopped();
        this.isStarted = false;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                TestVideoCapture.this.stopInternal();
            }
        });
    }

    /**
     * Runs stopInternal directly, so the camera is touched from the caller's thread rather than
     * the handler thread.
     */
    public void stopPreview() {
        this.stopInternal();
    }

    /**
     * The thread is started before getLooper, which waits until the looper exists.
     */
    public TestVideoCapture(String userId) {
        this.userId =userId;
        this.handler = null;
        HandlerThread handlerThread = new HandlerThread("TestVideoCapture");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }


    @Override
    public void switchCamera(CameraSwitchHandler cameraSwitchHandler) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void setManualCaptureDataObserver(OnManualCaptureDataObserver onManualCaptureDataObserver) {

    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {

    }

    /**
     * Unlike texture frames, byte frames reach the observer without taking stateLock.
     */
    public void send(byte[] data, int width, int height, int rotation, long captureTimeNs) {
        this.capturerObserver.onByteBufferFrameCaptured(data, width, height, rotation, captureTimeNs);
    }

    /**
     * stateLock lets only one texture frame reach the observer at a time across threads.
     */
    public void send(int width, int height, int textureId, float[] transformMatrix, int rotation, long captureTimeNs) {
        synchronized (this.stateLock) {
            this.capturerObserver.onTextureFrameCaptured(width, height, textureId, transformMatrix, rotation, captureTimeNs);
        }
    }

    /**
     * A call from any thread but the handler's throws IllegalStateException, which the
     * RuntimeException catch takes, so it logs and returns without opening. The same catch covers
     * Camera.open failing, leaving camera null.
     */
    public void startToPreview(boolean direct, final OnCaptureFrame onCaptureFrame) {
        int cameraId = 0;
        try {
            if (this.handler.getLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException("Wrong thread.");
            }
            this.camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
               FinLog.e(TAG, "open camera failed" + e);
            return;
        }
        android.hardware.Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        Camera.Parameters parameters = this.camera.getParameters();
        captureFormat = findClosestCaptureFormat(parameters, 640, 480, 15);
        Size pictureSize = findClosestPictureSize(parameters, 640, 480);
        updateCameraParameters(this.camera, parameters, captureFormat, pictureSize, false);

        // Three buffers, each sized for one frame at the chosen format, let the camera fill one
        // while others are still being handled.
        int frameSize = captureFormat.frameSize();
        int numCaptureBuffers = 3;
        for (int i = 0; i < numCaptureBuffers; ++i) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
            this.camera.addCallbackBuffer(buffer.array());
        }


        // Display orientation changes only the on-screen preview, not callback bytes or texture
        // content.
        this.camera.setDisplayOrientation(0);
        if (direct) {
            this.listenForTextureFrames();
        } else {
            try {
                this.oesTextureId = GlUtil.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                surfaceTexture = new SurfaceTexture(oesTextureId);
                this.camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.listenForBytebufferFrames(onCaptureFrame);
        }

        // A failed startPreview goes through stopInternal, which releases the camera and also
        // quits the handler looper.
        try {
            this.camera.startPreview();
        } catch (RuntimeException e) {
            this.stopInternal();
            return;
        }


    }
}
