// Stand-in for WebRTC's EglBase: no OpenGL/EGL runs here. create() gives an object that holds a shared
// Context (an id other renderers and helpers can be initialised with) and a released flag.
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public interface EglBase {

  interface Context {
    long NO_CONTEXT = 0;

    long getNativeEglContext();
  }

  Object lock = new Object();

  static EglBase create() {
    return new StandInEglBase(null);
  }

  static EglBase create(Context sharedContext) {
    return new StandInEglBase(sharedContext);
  }

  Context getEglBaseContext();

  boolean hasSurface();

  void release();

  /** The stand-in's EglBase: one context per base, shared with the context it was created from. */
  final class StandInEglBase implements EglBase {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private final Context context;
    private boolean released;

    StandInEglBase(Context shared) {
      final long id = shared != null ? shared.getNativeEglContext() : NEXT_ID.getAndIncrement();
      this.context = () -> id;
    }

    @Override
    public Context getEglBaseContext() {
      if (released) {
        throw new IllegalStateException("EglBase released");
      }
      return context;
    }

    @Override
    public boolean hasSurface() {
      return false;
    }

    @Override
    public void release() {
      released = true;
    }

    public boolean isReleased() {
      return released;
    }
  }
}
