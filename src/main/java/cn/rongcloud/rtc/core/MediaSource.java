package cn.rongcloud.rtc.core;

/** Java wrapper for a native media source. */
public class MediaSource {
  public enum State { INITIALIZING, LIVE, ENDED, MUTED }

  final long nativeSource;

  public MediaSource(long nativeSource) {
    this.nativeSource = nativeSource;
  }

  /**
   * After this call nativeSource is stale; state() and a second dispose() must not follow.
   */
  public void dispose() {
    // Clean up native memory.
    free(nativeSource);
  }

  public State state() {
    return nativeState(nativeSource);
  }

  private static native void free(long nativeSource);

  private static native State nativeState(long pointer);
}
