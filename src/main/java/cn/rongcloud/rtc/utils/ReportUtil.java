/*
 * Every method ends in FwLog.write with the RTC type and uses the error level only for the -E
 * variants. The R and E helpers fix the keys to "roomId|code", so they always log exactly those
 * two values, roomId and then code.
 */
package cn.rongcloud.rtc.utils;

import io.rong.common.fwlog.FwLog;

/**
 * Operation reports written to the IM library's field log. App-level operations are tagged "A-",
 * library-level ones "L-"; a name ends in "-T" when it starts, "-R" with its result and "-E" with
 * its error code.
 */
public class ReportUtil {

    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_INFO = 3;
    private static final int TYPE_RTC = 1 << 12;

    /**
     * suffix is appended as given, so callers pass "-T" or "-R" with the dash included.
     */
    public static void appReport(String name, String suffix, String keys, Object... values) {
        FwLog.write(LEVEL_INFO, TYPE_RTC, "A-" + name + suffix, keys, values);
    }

    public static void appReportR(String name, String roomId, int code) {
        FwLog.write(LEVEL_INFO, TYPE_RTC, "A-" + name + "-R", "roomId|code", roomId, code);
    }

    public static void appReportE(String name, String roomId, int code) {
        FwLog.write(LEVEL_ERROR, TYPE_RTC, "A-" + name + "-E", "roomId|code", roomId, code);
    }

    public static void libReport(String name, String suffix, String keys, Object... values) {
        FwLog.write(LEVEL_INFO, TYPE_RTC, "L-" + name + suffix, keys, values);
    }

    public static void libReportE(String name, String roomId, int code) {
        FwLog.write(LEVEL_ERROR, TYPE_RTC, "L-" + name + "-E", "roomId|code", roomId, code);
    }

    /** tag already carries its prefix and suffix. */
    public static void report(String tag, String keys, Object... values) {
        FwLog.write(LEVEL_INFO, TYPE_RTC, tag, keys, values);
    }

    /**
     * name gets no A- or L- prefix here, so the caller must supply the prefix.
     */
    public static void reportE(String name, String keys, Object... values) {
        FwLog.write(LEVEL_ERROR, TYPE_RTC, name + "-E", keys, values);
    }
}
