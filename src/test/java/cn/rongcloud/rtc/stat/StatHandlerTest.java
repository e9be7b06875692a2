/*
 * Feeds StatHandler a published video track and three cumulative byte counts one second apart. It
 * then reads the bit rate from the third user-state string the handler produces.
 */
package cn.rongcloud.rtc.stat;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import cn.rongcloud.rtc.core.StatsReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatHandlerTest {

    @Test
    public void laterBitRatesAreAveragedWithTheStoredOne() {
        List<String> states = new ArrayList<>();
        // The override captures each state string the handler produces, in order.
        StatHandler handler = new StatHandler(Looper.getMainLooper(), "room") {
            @Override
            public void setRTCUserState(String result) {
                states.add(result);
            }
        };
        // Registers the track id that the stats below carry before any sample arrives.
        handler.handleMessage(handler.obtainMessage(RongRtcStatMagr.WHAT_ADD_PUBLISH,
                Collections.singletonList("1_RongCloudRTC_video")));
        // 100000 bytes a second: 0 kbps at the first sample (nothing to compare with), then 800.
        for (int second = 0; second < 3; second++) {
            handler.handleMessage(handler.obtainMessage(StatHandler.WHAT_GET_STATUS, new StatsReport[]{
                    new StatsReport("ssrc_1", "ssrc", second * 1000, new StatsReport.Value[]{
                            new StatsReport.Value("googTrackId", "1_RongCloudRTC_video"),
                            new StatsReport.Value("mediaType", "video"),
                            new StatsReport.Value("bytesSent", String.valueOf(second * 100000))})}));
        }
        // Worked trace: 100000 bytes in 1000 ms is 800 kbps. The stored 0 averages with it to 400
        // on the second sample, and 400 with 800 gives 600 on the third. The value read is the
        // fifth tab-separated field of the second carriage-return-separated line.
        assertEquals("600.0", states.get(2).split("\r")[1].split("\t")[4]);
    }
}
