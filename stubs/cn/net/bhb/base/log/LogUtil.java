// Stand-in for the cn.net.bhb.base library (not served by any registry): debug switch and logging.
package cn.net.bhb.base.log;

import android.util.Log;

public class LogUtil {

    public static boolean isDebug = false;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
