// Stand-in for the UVC camera library's UVCCamera (not served; the real one drives the camera through libuvc
// in native code, which cannot run here). It holds the camera's state as the app sets it: the opened control
// block, the preview size and format, the preview texture, the frame callback and its pixel format, and
// whether the preview runs. No frames are read from the device here; a host may hand frames in with
// onFrame(), and they reach the frame callback while the preview runs.
package com.serenegiant.usb_libuvccamera;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public class UVCCamera {
  public static final int DEFAULT_PREVIEW_WIDTH = 640;
  public static final int DEFAULT_PREVIEW_HEIGHT = 480;
  public static final int FRAME_FORMAT_YUYV = 0;
  public static final int FRAME_FORMAT_MJPEG = 1;
  public static final int PIXEL_FORMAT_RAW = 0;
  public static final int PIXEL_FORMAT_YUV = 1;
  public static final int PIXEL_FORMAT_RGB565 = 2;
  public static final int PIXEL_FORMAT_RGBX = 3;
  public static final int PIXEL_FORMAT_YUV420SP = 4;
  public static final int PIXEL_FORMAT_NV21 = 5;

  private LibUVCCameraUSBMonitor.UsbControlBlock ctrlBlock;
  private int previewWidth = DEFAULT_PREVIEW_WIDTH;
  private int previewHeight = DEFAULT_PREVIEW_HEIGHT;
  private int previewMode = FRAME_FORMAT_MJPEG;
  private SurfaceTexture previewTexture;
  private IFrameCallback frameCallback;
  private int pixelFormat = PIXEL_FORMAT_NV21;
  private boolean previewing;

  public UVCCamera() {
  }

  public synchronized void open(LibUVCCameraUSBMonitor.UsbControlBlock ctrlBlock) {
    if (ctrlBlock == null || ctrlBlock.getConnection() == null) {
      throw new UnsupportedOperationException("open failed: no connection to the device");
    }
    this.ctrlBlock = ctrlBlock;
  }

  public synchronized boolean isOpened() {
    return ctrlBlock != null;
  }

  public synchronized void setPreviewSize(int width, int height, int mode) {
    if (width == 0 || height == 0) {
      throw new IllegalArgumentException("invalid preview size");
    }
    checkOpened();
    this.previewWidth = width;
    this.previewHeight = height;
    this.previewMode = mode;
  }

  public synchronized int getPreviewWidth() {
    return previewWidth;
  }

  public synchronized int getPreviewHeight() {
    return previewHeight;
  }

  public synchronized int getPreviewMode() {
    return previewMode;
  }

  public synchronized void setPreviewTexture(SurfaceTexture texture) {
    checkOpened();
    this.previewTexture = texture;
  }

  public synchronized SurfaceTexture getPreviewTexture() {
    return previewTexture;
  }

  public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    this.frameCallback = callback;
    this.pixelFormat = pixelFormat;
  }

  public synchronized int getPixelFormat() {
    return pixelFormat;
  }

  public synchronized void startPreview() {
    if (ctrlBlock != null) {
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    previewing = false;
  }

  public synchronized boolean isPreviewing() {
    return previewing;
  }

  /** Hands a frame in the callback's pixel format to the frame callback, while the preview runs. */
  public void onFrame(ByteBuffer frame) {
    IFrameCallback callback;
    synchronized (this) {
      callback = previewing ? frameCallback : null;
    }
    if (callback != null) {
      callback.onFrame(frame);
    }
  }

  public synchronized void destroy() {
    previewing = false;
    frameCallback = null;
    previewTexture = null;
    ctrlBlock = null;
  }

  private void checkOpened() {
    if (ctrlBlock == null) {
      throw new IllegalStateException("camera is not opened");
    }
  }
}
