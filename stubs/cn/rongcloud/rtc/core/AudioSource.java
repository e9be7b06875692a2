// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// the microphone as a source for audio tracks.
package cn.rongcloud.rtc.core;

public class AudioSource {

    private boolean disposed;

    AudioSource() {
    }

    public void dispose() {
        disposed = true;
    }
}
