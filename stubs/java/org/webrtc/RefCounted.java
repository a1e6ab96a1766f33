// Stand-in for WebRTC's RefCounted (io.github.webrtc-sdk:android): the served library's native code cannot
// load on the JVM, so this plain Java copy of the interface is used in its place.
package org.webrtc;

public interface RefCounted {
  void retain();

  void release();
}
