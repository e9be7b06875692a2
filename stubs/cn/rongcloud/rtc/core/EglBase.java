// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the GL context shared by renderers; there is no EGL here, so no context is ever made.
package cn.rongcloud.rtc.core;

public class EglBase {

    public static final Object lock = new Object();

    /** A GL context handle. */
    public interface Context {
    }
}
