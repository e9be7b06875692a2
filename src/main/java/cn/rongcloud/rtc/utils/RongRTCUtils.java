/*
 * Holds two static flags shared across the RTC code, plus small numeric and formatting helpers
 * used when building SDP and rate values.
 */
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.RongRTCConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class RongRTCUtils {

    /** Set once the app chose its own bit rates; releaseAll clears it. */
    public static boolean customRate = false;
    /** Set when the next SDP should carry a start bit rate again; preferCodec clears it. */
    public static boolean VIDEOMODE = false;

    /**
     * Called by the config builder for a profile when no rate was chosen. The builder keeps its
     * own defaults (350-1000 kbps) for every profile, so nothing changes here.
     */
    public static void setDefaultRate(RongRTCConfig.RongRTCVideoProfile profile) {
    }

    /** String.format in a fixed locale, so SDP numbers never get local digits. */
    public static String StringFormat(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static double div(double dividend, double divisor) {
        // Divides through BigDecimal to ten decimal places, rounding half up, so 1 divided by 3
        // gives 0.3333333333; a zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** The whole part. */
    public static int getInt(double value) {
        // The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2; values beyond the int
        // range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) value;
    }
}
