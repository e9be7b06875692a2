// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a track is a handle (nativeTrack) to the engine's track with its id and kind; new wrappers of
// the same handle share its state.
package cn.rongcloud.rtc.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MediaStreamTrack {

    static class Native {
        final String id;
        final String kind;
        volatile boolean enabled = true;
        final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

        Native(String id, String kind) {
            this.id = id;
            this.kind = kind;
        }
    }

    private static final Map<Long, Native> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public final long nativeTrack;

    static long create(String id, String kind) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, new Native(id, kind));
        return handle;
    }

    MediaStreamTrack(long nativeTrack) {
        this.nativeTrack = nativeTrack;
    }

    Native engine() {
        return handles.get(nativeTrack);
    }

    public String id() {
        return engine().id;
    }

    public String kind() {
        return engine().kind;
    }

    public boolean enabled() {
        return engine().enabled;
    }

    public boolean setEnabled(boolean enable) {
        engine().enabled = enable;
        return true;
    }
}
