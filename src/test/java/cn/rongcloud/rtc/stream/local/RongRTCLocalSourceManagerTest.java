/*
 * Checks that release on RongRTCLocalSourceManager calls exactly stopCapture and then dispose on
 * its camera capturer, and nothing else.
 */
package cn.rongcloud.rtc.stream.local;

import static org.junit.Assert.assertEquals;

import cn.rongcloud.rtc.core.CameraVideoCapturer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RongRTCLocalSourceManagerTest {

    @Test
    public void releaseStopsAndDisposesTheCamera() {
        List<String> calls = new ArrayList<>();
        RongRTCLocalSourceManager manager = new RongRTCLocalSourceManager();
        // A dynamic proxy implements the capturer interface and records the name of every method
        // called on it. Returning null is enough for these calls.
        manager.videoCapturer = (CameraVideoCapturer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CameraVideoCapturer.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        manager.release();
        assertEquals(Arrays.asList("stopCapture", "dispose"), calls);
    }
}
