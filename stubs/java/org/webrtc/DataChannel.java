// Stand-in for WebRTC's DataChannel: no transport runs here. A channel holds its label, state and
// observer; send() hands the buffer to the channel it is linked with (see PeerConnection), if any.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
  public static class Init {
    public boolean ordered = true;
    public int maxRetransmitTimeMs = -1;
    public int maxRetransmits = -1;
    public String protocol = "";
    public boolean negotiated;
    public int id = -1;
  }

  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  public interface Observer {
    void onBufferedAmountChange(long previousAmount);

    void onStateChange();

    void onMessage(Buffer buffer);
  }

  public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

  private final String label;
  private final Init init;
  private Observer observer;
  private State state = State.CONNECTING;
  private DataChannel remote;

  DataChannel(String label, Init init) {
    this.label = label;
    this.init = init != null ? init : new Init();
  }

  public void registerObserver(Observer observer) {
    this.observer = observer;
  }

  public void unregisterObserver() {
    this.observer = null;
  }

  public String label() {
    return label;
  }

  public int id() {
    return init.id;
  }

  public State state() {
    return state;
  }

  public long bufferedAmount() {
    return 0;
  }

  /** Opens the channel, linked to the channel at the other end (null when there is none here). */
  void open(DataChannel remote) {
    this.remote = remote;
    setState(State.OPEN);
  }

  private void setState(State newState) {
    state = newState;
    Observer current = observer;
    if (current != null) {
      current.onStateChange();
    }
  }

  public boolean send(Buffer buffer) {
    if (state != State.OPEN) {
      return false;
    }
    DataChannel other = remote;
    if (other != null && other.observer != null) {
      other.observer.onMessage(new Buffer(buffer.data.duplicate(), buffer.binary));
    }
    return true;
  }

  public void close() {
    if (state != State.CLOSED) {
      setState(State.CLOSED);
    }
  }

  public void dispose() {
    close();
    observer = null;
  }
}
