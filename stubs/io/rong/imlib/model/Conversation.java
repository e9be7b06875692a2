// Stand-in for the chat service's conversation model (a sign-in service, not rebuilt).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only two of the real client's many conversation types exist here.
         */
        PRIVATE, RTC_ROOM
    }
}
