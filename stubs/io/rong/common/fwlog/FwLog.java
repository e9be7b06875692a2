// Stand-in for the chat service's field log (a sign-in service, not rebuilt): each record goes to
// logcat as "<tag> <keys> = <values>" instead of to the service's log upload.
package io.rong.common.fwlog;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

public class FwLog {

    /** level: 1 error, 2 warning, 3 info and above; type is the record's category bit. */
    public static void write(int level, int type, String tag, String keys, Object... values) {
        Log.println(level <= 1 ? Log.ERROR : level == 2 ? Log.WARN : Log.INFO, "FwLog",
                tag + " " + keys + " = " + Arrays.toString(values));
    }

    public static String stackToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
