// Stand-in for the call SDK's native media engine (a device and renderer, no native library here):
// a labelled group of tracks ("<user id>_<tag>"), the unit sent over a connection.
package cn.rongcloud.rtc.core;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {

    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean removeTrack(AudioTrack track) {
        return audioTracks.remove(track);
    }

    public boolean removeTrack(VideoTrack track) {
        return videoTracks.remove(track);
    }

    public List<MediaStreamTrack> getAllTracks() {
        List<MediaStreamTrack> tracks = new ArrayList<>(audioTracks);
        tracks.addAll(videoTracks);
        return tracks;
    }

    public String label() {
        return label;
    }
}
