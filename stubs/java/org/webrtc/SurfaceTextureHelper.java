// Stand-in for WebRTC's SurfaceTextureHelper: no GL texture is read here. It owns a real handler thread
// (the capture thread capturers post to), the texture size and rotation asked for, and the listener that
// frames are forwarded to with deliverFrame().
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
  private final Handler handler;
  private final HandlerThread thread;
  private final EglBase.Context sharedContext;
  private SurfaceTexture surfaceTexture;
  private VideoSink listener;
  private int textureWidth;
  private int textureHeight;
  private int frameRotation;
  private boolean isQuitting;

  private SurfaceTextureHelper(EglBase.Context sharedContext, HandlerThread thread) {
    this.sharedContext = sharedContext;
    this.thread = thread;
    this.handler = new Handler(thread.getLooper());
  }

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
    HandlerThread thread = new HandlerThread(threadName);
    thread.start();
    return new SurfaceTextureHelper(sharedContext, thread);
  }

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext,
      boolean alignTimestamps) {
    return create(threadName, sharedContext);
  }

  public void startListening(final VideoSink listener) {
    if (this.listener != null) {
      throw new IllegalStateException("SurfaceTextureHelper listener has already been set.");
    }
    this.listener = listener;
  }

  public void stopListening() {
    this.listener = null;
  }

  public void setTextureSize(int textureWidth, int textureHeight) {
    if (textureWidth <= 0) {
      throw new IllegalArgumentException("Texture width must be positive, but was " + textureWidth);
    }
    if (textureHeight <= 0) {
      throw new IllegalArgumentException(
          "Texture height must be positive, but was " + textureHeight);
    }
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
    if (surfaceTexture != null) {
      surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
    }
  }

  public int getTextureWidth() {
    return textureWidth;
  }

  public int getTextureHeight() {
    return textureHeight;
  }

  public void setFrameRotation(int rotation) {
    this.frameRotation = rotation;
  }

  public EglBase.Context getSharedContext() {
    return sharedContext;
  }

  /** Hands a frame to the current listener, rotated as set with setFrameRotation. */
  public void deliverFrame(VideoFrame frame) {
    VideoSink sink = listener;
    if (sink != null && !isQuitting) {
      VideoFrame rotated = frameRotation == 0 ? frame
          : new VideoFrame(frame.getBuffer(), (frame.getRotation() + frameRotation) % 360,
              frame.getTimestampNs());
      sink.onFrame(rotated);
    }
  }

  public synchronized SurfaceTexture getSurfaceTexture() {
    if (surfaceTexture == null) {
      surfaceTexture = new SurfaceTexture(0);
      if (textureWidth > 0 && textureHeight > 0) {
        surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
      }
    }
    return surfaceTexture;
  }

  public Handler getHandler() {
    return handler;
  }

  public boolean isTextureInUse() {
    return false;
  }

  public void dispose() {
    if (isQuitting) {
      return;
    }
    isQuitting = true;
    listener = null;
    if (surfaceTexture != null) {
      surfaceTexture.release();
    }
    thread.quitSafely();
  }
}
