// Stand-in for libyuv-android's Yuv object (io.github.crow-misia.libyuv, an AAR with native code that cannot
// load on the JVM): only the buffer helpers the app calls. Buffers here are Java direct buffers, so freeing
// one leaves it to the garbage collector.
package io.github.crow_misia.libyuv;

import java.nio.ByteBuffer;

public final class Yuv {
  public static final Yuv INSTANCE = new Yuv();

  private Yuv() {
  }

  public ByteBuffer allocNativeBuffer(int size) {
    return ByteBuffer.allocateDirect(size);
  }

  public void freeNativeBuffer(ByteBuffer buffer) {
    // Nothing is held outside the Java heap: the buffer is reclaimed once unreferenced.
    buffer.clear();
  }
}
