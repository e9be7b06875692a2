/*
 * Checks that, for every RTCErrorCode constant, valueOf on its getValue result returns that same
 * constant.
 */
package cn.rongcloud.rtc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RTCErrorCodeTest {

    @Test
    public void everyCodeLooksUpItsOwnConstant() {
        for (RTCErrorCode code : RTCErrorCode.values()) {
            assertEquals(code, RTCErrorCode.valueOf(code.getValue()));
        }
    }
}
