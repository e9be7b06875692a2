// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// an offer or answer: its type and SDP text.
package cn.rongcloud.rtc.core;

public class SessionDescription {

    public enum Type {
        OFFER, PRANSWER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
