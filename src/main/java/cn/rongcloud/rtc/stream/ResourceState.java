/*
 * Adds a valueOf(int) overload alongside the enum's own valueOf(String).
 */
package cn.rongcloud.rtc.stream;

/**
 * Whether a published resource is on (NORMAL) or muted/closed (DISABLED); the value is the
 * signalling JSON's "state".
 */
public enum ResourceState {
    NORMAL(0),
    DISABLED(1);

    private final int value;

    ResourceState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The state with that value; an unknown value counts as NORMAL. */
    public static ResourceState valueOf(int value) {
        // Only 1 maps to DISABLED; 0, a negative number or any other number gives NORMAL.
        return value == DISABLED.value ? DISABLED : NORMAL;
    }
}
