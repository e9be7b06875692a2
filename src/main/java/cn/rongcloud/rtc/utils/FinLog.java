/*
 * Wraps android.util.Log with one method per level. String.valueOf turns a null message into the
 * text "null", so a null msg is logged as that text rather than passed on as null.
 */
package cn.rongcloud.rtc.utils;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under the caller's tag.
 */
public class FinLog {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
