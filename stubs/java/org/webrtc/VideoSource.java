// Stand-in for WebRTC's VideoSource: no encoder runs here. Its CapturerObserver takes the capturer's frames,
// scales them down to the output format asked for with adaptOutputFormat (and drops frames above the frame
// rate asked for), and hands them to the sinks of the tracks made from it.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
  private final boolean isScreencast;
  private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
  private boolean capturerRunning;
  private int landscapeWidth;
  private int landscapeHeight;
  private int portraitWidth;
  private int portraitHeight;
  private int maxFps;
  private long lastFrameNs = -1;

  private final CapturerObserver capturerObserver = new CapturerObserver() {
    @Override
    public void onCapturerStarted(boolean success) {
      capturerRunning = success;
    }

    @Override
    public void onCapturerStopped() {
      capturerRunning = false;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
      VideoFrame adapted = adaptFrame(frame);
      if (adapted == null) {
        return;
      }
      for (VideoSink sink : sinks) {
        sink.onFrame(adapted);
      }
      if (adapted != frame) {
        adapted.release();
      }
    }
  };

  public VideoSource(boolean isScreencast) {
    this.isScreencast = isScreencast;
  }

  public void adaptOutputFormat(int width, int height, int fps) {
    int maxSide = Math.max(width, height);
    int minSide = Math.min(width, height);
    adaptOutputFormat(maxSide, minSide, minSide, maxSide, fps);
  }

  public void adaptOutputFormat(int landscapeWidth, int landscapeHeight, int portraitWidth,
      int portraitHeight, int fps) {
    synchronized (this) {
      this.landscapeWidth = landscapeWidth;
      this.landscapeHeight = landscapeHeight;
      this.portraitWidth = portraitWidth;
      this.portraitHeight = portraitHeight;
      this.maxFps = fps;
    }
  }

  public synchronized int getAdaptedLandscapeWidth() {
    return landscapeWidth;
  }

  public synchronized int getAdaptedLandscapeHeight() {
    return landscapeHeight;
  }

  public synchronized int getAdaptedFps() {
    return maxFps;
  }

  public boolean isScreencast() {
    return isScreencast;
  }

  public boolean isCapturerRunning() {
    return capturerRunning;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
  }

  void addSink(VideoSink sink) {
    if (!sinks.contains(sink)) {
      sinks.add(sink);
    }
  }

  void removeSink(VideoSink sink) {
    sinks.remove(sink);
  }

  private VideoFrame adaptFrame(VideoFrame frame) {
    int targetW;
    int targetH;
    int fps;
    synchronized (this) {
      boolean landscape = frame.getBuffer().getWidth() >= frame.getBuffer().getHeight();
      targetW = landscape ? landscapeWidth : portraitWidth;
      targetH = landscape ? landscapeHeight : portraitHeight;
      fps = maxFps;
    }
    if (fps > 0 && lastFrameNs >= 0
        && frame.getTimestampNs() - lastFrameNs < 1_000_000_000L / fps) {
      return null;
    }
    lastFrameNs = frame.getTimestampNs();
    int w = frame.getBuffer().getWidth();
    int h = frame.getBuffer().getHeight();
    if (targetW <= 0 || targetH <= 0 || (w <= targetW && h <= targetH)) {
      return frame;
    }
    // Keep the aspect ratio: scale so that the frame fits inside the target size.
    float scale = Math.min(targetW / (float) w, targetH / (float) h);
    int scaledW = Math.max(2, Math.round(w * scale) & ~1);
    int scaledH = Math.max(2, Math.round(h * scale) & ~1);
    VideoFrame.Buffer scaled = frame.getBuffer().cropAndScale(0, 0, w, h, scaledW, scaledH);
    return new VideoFrame(scaled, frame.getRotation(), frame.getTimestampNs());
  }
}
