// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a data channel of a connection (none are opened here).
package cn.rongcloud.rtc.core;

public class DataChannel {

    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
