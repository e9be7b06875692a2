/*
 * Links the numeric value used in signalling to a kind name; lookup by number never fails.
 */
package cn.rongcloud.rtc.stream;

/**
 * Kind of a published resource; the value is what the signalling JSON carries ("mediaType") and
 * the description is the engine's track kind.
 */
public enum MediaType {
    AUDIO(0, "audio"),
    VIDEO(1, "video"),
    APPLICATION(2, "application");

    private final int value;
    private final String description;

    MediaType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /** The type with that value; an unknown value is APPLICATION, which the SDK skips. */
    public static MediaType getMediaType(int value) {
        for (MediaType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Example: value 7 gives APPLICATION, the same as value 2.
        return APPLICATION;
    }
}
