// Stand-in for WebRTC's MediaStream: an id and its lists of audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
  public final List<AudioTrack> audioTracks = new ArrayList<>();
  public final List<VideoTrack> videoTracks = new ArrayList<>();
  public final List<VideoTrack> preservedVideoTracks = new ArrayList<>();
  private final String id;

  public MediaStream(String id) {
    this.id = id;
  }

  public boolean addTrack(AudioTrack track) {
    if (audioTracks.contains(track)) {
      return false;
    }
    return audioTracks.add(track);
  }

  public boolean addTrack(VideoTrack track) {
    if (videoTracks.contains(track)) {
      return false;
    }
    return videoTracks.add(track);
  }

  public boolean addPreservedTrack(VideoTrack track) {
    preservedVideoTracks.add(track);
    return addTrack(track);
  }

  public boolean removeTrack(AudioTrack track) {
    return audioTracks.remove(track);
  }

  public boolean removeTrack(VideoTrack track) {
    preservedVideoTracks.remove(track);
    return videoTracks.remove(track);
  }

  public void dispose() {
    for (AudioTrack track : new ArrayList<>(audioTracks)) {
      removeTrack(track);
      if (!track.isDisposed()) {
        track.dispose();
      }
    }
    for (VideoTrack track : new ArrayList<>(videoTracks)) {
      removeTrack(track);
      if (!track.isDisposed()) {
        track.dispose();
      }
    }
    preservedVideoTracks.clear();
  }

  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
  }
}
