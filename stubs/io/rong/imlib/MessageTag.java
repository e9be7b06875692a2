// Stand-in for the chat service's message type annotation (a sign-in service, not rebuilt): the
// object name a message content is sent and decoded under.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    String value();

    /**
     * The real client stores and counts messages according to flag, but nothing reads flag here.
     */
    int flag() default 0;
}
