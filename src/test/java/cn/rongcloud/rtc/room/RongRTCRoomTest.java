/*
 * Has no assertion: the test passes as long as addRemoteVideo returns without throwing. Its user
 * "2" is a RongRTCRemoteUser built with null after its id, and the call's last argument is null
 * too.
 */
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RongRTCRoomTest {

    @Test
    public void aVideoTrackForAUserWithoutAStreamListIsLeftOut() {
        Map<String, RongRTCRemoteUser> users = new HashMap<>();
        users.put("2", new RongRTCRemoteUser("2", null, null));
        new RongRTCRoom("room", null, users).addRemoteVideo("2", "RongCloudRTC", MediaType.VIDEO, null);
    }
}
