// Stand-in for WebRTC's SurfaceViewRenderer: a real android View (a SurfaceView) that accepts frames. No GL
// renderer runs here: each frame handed to onFrame() is converted from I420 to an ARGB Bitmap in Java and
// drawn in onDraw(), scaled to fit (or fill) and mirrored as set; pauseVideo() stops taking frames until the
// next init; frame size changes and the first frame are reported to the RendererEvents given to init().
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class SurfaceViewRenderer extends SurfaceView
    implements SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents {
  private final Object frameLock = new Object();
  private EglBase.Context sharedContext;
  private RendererCommon.RendererEvents rendererEvents;
  private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
  private boolean initialized;
  private boolean paused;
  private boolean mirror;
  private boolean enableHardwareScaler;
  private float fpsReduction = Float.POSITIVE_INFINITY;
  private boolean firstFrameRendered;
  private int rotatedFrameWidth;
  private int rotatedFrameHeight;
  private int frameRotation;
  private long framesReceived;
  private long framesRendered;
  private Bitmap lastFrame;

  public SurfaceViewRenderer(Context context) {
    super(context);
    getHolder().addCallback(this);
    setWillNotDraw(false);
  }

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    getHolder().addCallback(this);
    setWillNotDraw(false);
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    synchronized (frameLock) {
      if (initialized) {
        throw new IllegalStateException("Already initialized");
      }
      this.sharedContext = sharedContext;
      this.rendererEvents = rendererEvents;
      this.initialized = true;
      this.paused = false;
      this.firstFrameRendered = false;
      this.rotatedFrameWidth = 0;
      this.rotatedFrameHeight = 0;
      this.frameRotation = 0;
    }
  }

  public void release() {
    synchronized (frameLock) {
      initialized = false;
      sharedContext = null;
      rendererEvents = null;
      lastFrame = null;
    }
    postInvalidate();
  }

  public void setEnableHardwareScaler(boolean enabled) {
    this.enableHardwareScaler = enabled;
  }

  public void setMirror(boolean mirror) {
    this.mirror = mirror;
    postInvalidate();
  }

  public void setScalingType(RendererCommon.ScalingType scalingType) {
    this.scalingType = scalingType;
    requestLayout();
  }

  public void setFpsReduction(float fps) {
    synchronized (frameLock) {
      this.fpsReduction = fps;
      this.paused = fps == 0f;
    }
  }

  public void disableFpsReduction() {
    setFpsReduction(Float.POSITIVE_INFINITY);
  }

  public void pauseVideo() {
    setFpsReduction(0f);
  }

  public void clearImage() {
    synchronized (frameLock) {
      lastFrame = null;
    }
    postInvalidate();
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isPaused() {
    return paused;
  }

  public EglBase.Context getSharedContext() {
    return sharedContext;
  }

  public long getFramesReceived() {
    return framesReceived;
  }

  public long getFramesRendered() {
    return framesRendered;
  }

  public int getFrameWidth() {
    return rotatedFrameWidth;
  }

  public int getFrameHeight() {
    return rotatedFrameHeight;
  }

  /** The last frame drawn, as a Bitmap (null before the first frame). */
  public Bitmap getLastFrameBitmap() {
    synchronized (frameLock) {
      return lastFrame;
    }
  }

  @Override
  public void onFrame(VideoFrame frame) {
    RendererCommon.RendererEvents events;
    boolean sizeChanged;
    boolean first;
    synchronized (frameLock) {
      framesReceived++;
      if (!initialized || paused) {
        return;
      }
      VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
      Bitmap bitmap;
      try {
        bitmap = toBitmap(i420);
      } finally {
        i420.release();
      }
      lastFrame = bitmap;
      framesRendered++;
      sizeChanged = rotatedFrameWidth != frame.getRotatedWidth()
          || rotatedFrameHeight != frame.getRotatedHeight()
          || frameRotation != frame.getRotation();
      rotatedFrameWidth = frame.getRotatedWidth();
      rotatedFrameHeight = frame.getRotatedHeight();
      frameRotation = frame.getRotation();
      first = !firstFrameRendered;
      firstFrameRendered = true;
      events = rendererEvents;
    }
    if (first && events != null) {
      events.onFirstFrameRendered();
    }
    if (sizeChanged) {
      onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(),
          frame.getRotation());
    }
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Bitmap bitmap;
    int rotation;
    synchronized (frameLock) {
      bitmap = lastFrame;
      rotation = frameRotation;
    }
    if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
      return;
    }
    int frameW = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    int frameH = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    float sx = getWidth() / (float) frameW;
    float sy = getHeight() / (float) frameH;
    float scale = scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL
        ? Math.max(sx, sy) : Math.min(sx, sy);
    Matrix matrix = new Matrix();
    matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
    matrix.postRotate(rotation);
    matrix.postScale(mirror ? -scale : scale, scale);
    matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    canvas.drawBitmap(bitmap, matrix, null);
  }

  private static Bitmap toBitmap(VideoFrame.I420Buffer buffer) {
    int width = buffer.getWidth();
    int height = buffer.getHeight();
    ByteBuffer dataY = buffer.getDataY();
    ByteBuffer dataU = buffer.getDataU();
    ByteBuffer dataV = buffer.getDataV();
    int strideY = buffer.getStrideY();
    int strideU = buffer.getStrideU();
    int strideV = buffer.getStrideV();
    int[] argb = new int[width * height];
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        int y = (dataY.get(row * strideY + col) & 0xff) - 16;
        int u = (dataU.get((row / 2) * strideU + col / 2) & 0xff) - 128;
        int v = (dataV.get((row / 2) * strideV + col / 2) & 0xff) - 128;
        int c = 298 * Math.max(y, 0);
        int r = clamp((c + 409 * v + 128) >> 8);
        int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
        int b = clamp((c + 516 * u + 128) >> 8);
        argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
  }

  private static int clamp(int value) {
    return value < 0 ? 0 : Math.min(255, value);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void onFirstFrameRendered() {
  }

  @Override
  public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
    RendererCommon.RendererEvents events = rendererEvents;
    if (events != null) {
      events.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
    }
    post(this::requestLayout);
  }
}
