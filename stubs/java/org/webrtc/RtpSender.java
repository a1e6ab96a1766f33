// Stand-in for WebRTC's RtpSender: the track a peer connection sends and the stream ids it is sent under.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpSender {
  private final String id;
  private MediaStreamTrack track;
  private List<String> streamIds;
  private boolean disposed;

  RtpSender(String id, MediaStreamTrack track, List<String> streamIds) {
    this.id = id;
    this.track = track;
    this.streamIds = new ArrayList<>(streamIds);
  }

  public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
    this.track = track;
    return true;
  }

  public MediaStreamTrack track() {
    return track;
  }

  public void setStreams(List<String> streamIds) {
    this.streamIds = new ArrayList<>(streamIds);
  }

  public List<String> getStreams() {
    return streamIds;
  }

  public String id() {
    return id;
  }

  public void dispose() {
    disposed = true;
    track = null;
  }

  boolean isDisposed() {
    return disposed;
  }
}
