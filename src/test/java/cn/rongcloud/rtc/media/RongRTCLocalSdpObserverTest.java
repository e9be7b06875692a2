/*
 * Checks that when SDP creation fails, RongRTCLocalSdpObserver passes the failure text to the
 * listener's onLocalSetError exactly once and unchanged. The observer's first two arguments are
 * null.
 */
package cn.rongcloud.rtc.media;

import static org.junit.Assert.assertEquals;

import cn.rongcloud.rtc.core.SessionDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RongRTCLocalSdpObserverTest {

    @Test
    public void anOfferThatCantBeCreatedIsReportedAsAnError() {
        List<String> errors = new ArrayList<>();
        new RongRTCLocalSdpObserver(null, null, new RongRTCLocalSdpObserver.SdpLocalSetListener() {
            @Override
            public void onLocalSdpSetSuccess(SessionDescription sdp) {
            }

            @Override
            public void onLocalSetError(String error) {
                errors.add(error);
            }
        }).onCreateFailure("no codec");
        // A list rather than a flag, so a second report would also fail the assert.
        assertEquals(Arrays.asList("no codec"), errors);
    }
}
