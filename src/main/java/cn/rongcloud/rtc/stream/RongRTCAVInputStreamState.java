/*
 * Declares the four states; nothing here enforces an order between them.
 */
package cn.rongcloud.rtc.stream;

/**
 * Subscription state of a remote stream.
 */
public enum RongRTCAVInputStreamState {
    INIT,
    SUBSCRIBING,
    SUBSCRIBED,
    UNSUBSCRIBING
}
