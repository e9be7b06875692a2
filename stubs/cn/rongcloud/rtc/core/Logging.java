// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the engine's own trace log, which has nothing to trace here.
package cn.rongcloud.rtc.core;

import java.util.EnumSet;

public class Logging {

    public enum TraceLevel {
        TRACE_DEFAULT
    }

    public enum Severity {
        LS_NONE
    }

    public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
    }
}
