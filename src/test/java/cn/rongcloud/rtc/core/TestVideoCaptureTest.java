/*
 * Checks that stopPreview on a fresh TestVideoCapture, with no camera opened, lets the looper
 * thread behind its handler end.
 */
package cn.rongcloud.rtc.core;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestVideoCaptureTest {

    @Test
    public void stoppingWithoutAnOpenCameraEndsTheCameraThread() throws Exception {
        TestVideoCapture capture = new TestVideoCapture();
        Thread cameraThread = capture.handler.getLooper().getThread();
        capture.stopPreview();
        // The wait is bounded at 5 s, so a thread that never ends fails the assert instead of
        // hanging the run.
        cameraThread.join(5000);
        assertFalse(cameraThread.isAlive());
    }
}
