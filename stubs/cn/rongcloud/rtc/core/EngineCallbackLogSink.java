// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the sink for the engine's log at a severity (nothing is logged here).
package cn.rongcloud.rtc.core;

public class EngineCallbackLogSink {

    private final Logging.Severity severity;

    public EngineCallbackLogSink(Logging.Severity severity) {
        this.severity = severity;
    }
}
