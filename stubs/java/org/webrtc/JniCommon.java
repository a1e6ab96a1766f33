// Stand-in for WebRTC's JniCommon: the real members are native. Here byte buffers are plain Java direct
// buffers, so allocating makes one and freeing leaves it to the garbage collector.
package org.webrtc;

import java.nio.ByteBuffer;

public class JniCommon {
  public static ByteBuffer nativeAllocateByteBuffer(int size) {
    return ByteBuffer.allocateDirect(size);
  }

  public static void nativeFreeByteBuffer(ByteBuffer buffer) {
    // Nothing is held outside the Java heap: the buffer is reclaimed once unreferenced.
    buffer.clear();
  }
}
