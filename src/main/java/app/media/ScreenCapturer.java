/*
 * Captures the device screen through MediaProjection as a WebRTC video source. initialize must run
 * first, because it stores the observer, the texture helper and the projection service that
 * startCapture reads. startCapture then opens an ImageReader, obtains the projection from the
 * saved permission Intent and points a virtual display at the reader's surface. Frames reach
 * FrameAvailableListener on the helper's handler thread, and changeCaptureFormat and stopCapture
 * hand their work to that thread and wait for it. After dispose, every method that calls
 * checkNotDisposed throws.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import app.callbacks.UiUpdateRunnable;
import app.dispatch.DispatchTask;
import app.graphics.FrameBuffer;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;

import rtc.CameraSource;
import rtc.SourceType;

public final class ScreenCapturer implements CameraSource {
  public VirtualDisplay virtualDisplay;
  public SurfaceTextureHelper surfaceTextureHelper;
  public CapturerObserver capturerObserver;
  public MediaProjection mediaProjection;
  public boolean disposed;
  public MediaProjectionManager projectionManager;
  /**
   * Size passed to startCapture, used for the ImageReader and the first virtual display; width and
   * height follow later changeCaptureFormat calls instead.
   */
  public int startWidth;
  public int startHeight;
  /** The packed RGBA copy of the latest screen image (FrameAvailableListener). */
  public FrameBuffer frameBuffer;
  /** The I420 planes of the latest frame sent on (FrameAvailableListener). */
  public FrameBuffer overlayBuffer;
  public ImageReader imageReader;
  public final Intent permissionData;
  public final SubscriptionTask projectionCallback;
  public int width;
  public int height;

  public ScreenCapturer(int width, int height, Intent permissionData) {
    this.permissionData = permissionData;
    this.projectionCallback = new SubscriptionTask();
    this.width = width;
    this.height = height;
  }

  @Override
  public final SourceType getSourceType() {
    return SourceType.SCREEN_CAST;
  }

  @Override
  public final int getFrameRate() {
    // The rate is fixed at 30; the frameRate passed to startCapture or changeCaptureFormat is not
    // used.
    return 30;
  }

  public final void checkNotDisposed() {
    if (!this.disposed)
      return;
    throw new RuntimeException("capturer is disposed.");
  }

  @Override
  public final synchronized void changeCaptureFormat(int width, int height, int frameRate) {
    checkNotDisposed();
    this.width = width;
    this.height = height;
    // Before startCapture there is no virtual display yet, so only the stored size changes.
    if (this.virtualDisplay == null)
      return;
    // Runs the resize on the helper thread ahead of work already queued there, and blocks until it
    // finishes.
    ThreadUtils.invokeAtFrontUninterruptibly(
      this.surfaceTextureHelper.getHandler(), new UiUpdateRunnable(width, height, 2, this));
  }

  public final void createVirtualDisplay(int width, int height) {
    this.surfaceTextureHelper.setTextureSize(width, height);
    // Uses 400 dpi and flags 3, the public and presentation virtual-display flags, so this display
    // is listed among presentation displays; its WebRTC name is what
    // PresentationManager.findPresentationDisplay filters out.
    this.virtualDisplay = this.mediaProjection.createVirtualDisplay(
      "WebRTC_ScreenCapture", width, height, 400, 3, this.imageReader.getSurface(), null, null);
  }

  @Override
  public final synchronized void dispose() {
    // Only raises the flag; from then on checkNotDisposed throws in each guarded method.
    this.disposed = true;
  }

  @Override
  public final int getHeight() {
    return this.height;
  }

  @Override
  public final int getWidth() {
    return this.width;
  }

  @Override
  public final synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
    checkNotDisposed();
    if (capturerObserver == null)
      throw new RuntimeException("capturerObserver not set.");
    this.capturerObserver = capturerObserver;
    if (surfaceTextureHelper == null)
      throw new RuntimeException("surfaceTextureHelper not set.");
    this.surfaceTextureHelper = surfaceTextureHelper;
    this.projectionManager = (MediaProjectionManager) context.getSystemService("media_projection");
  }

  @Override
  public final boolean isScreencast() {
    return true;
  }

  @Override
  public final synchronized void startCapture(int width, int height, int frameRate) {
    checkNotDisposed();
    this.startWidth = width;
    this.startHeight = height;
    // Format 1 is RGBA_8888, and at most 2 images are held at once.
    this.imageReader = ImageReader.newInstance(width, height, 1, 2);
    // Result code -1 is Activity.RESULT_OK, paired with the Intent given to the constructor.
    this.mediaProjection = this.projectionManager.getMediaProjection(-1, this.permissionData);
    this.mediaProjection.registerCallback(this.projectionCallback, this.surfaceTextureHelper.getHandler());
    createVirtualDisplay(this.startWidth, this.startHeight);
    this.capturerObserver.onCapturerStarted(true);
    this.imageReader.setOnImageAvailableListener(new FrameAvailableListener(this), this.surfaceTextureHelper.getHandler());
  }

  @Override
  public final synchronized void stopCapture() {
    checkNotDisposed();
    // Like changeCaptureFormat, this runs on the helper thread ahead of queued work and waits for
    // it.
    ThreadUtils.invokeAtFrontUninterruptibly(this.surfaceTextureHelper.getHandler(),
      new DispatchTask(22, this));
  }
}
