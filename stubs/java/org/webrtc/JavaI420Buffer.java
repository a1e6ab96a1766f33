// Stand-in for WebRTC's JavaI420Buffer: an I420 frame buffer whose three planes are separate heap
// ByteBuffers (each backed by its own array starting at offset 0, so array() works on every plane).
// Cropping and scaling are done in Java (nearest neighbour); no native code is used.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
  private final int width;
  private final int height;
  private final ByteBuffer dataY;
  private final ByteBuffer dataU;
  private final ByteBuffer dataV;
  private final int strideY;
  private final int strideU;
  private final int strideV;
  private final Runnable releaseCallback;
  private final AtomicInteger refCount = new AtomicInteger(1);

  private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
      int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
    this.width = width;
    this.height = height;
    this.dataY = dataY;
    this.dataU = dataU;
    this.dataV = dataV;
    this.strideY = strideY;
    this.strideU = strideU;
    this.strideV = strideV;
    this.releaseCallback = releaseCallback;
  }

  public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY,
      ByteBuffer dataU, int strideU, ByteBuffer dataV, int strideV, Runnable releaseCallback) {
    if (dataY == null || dataU == null || dataV == null) {
      throw new IllegalArgumentException("Data buffers cannot be null.");
    }
    return new JavaI420Buffer(width, height, dataY.slice(), strideY, dataU.slice(), strideU,
        dataV.slice(), strideV, releaseCallback);
  }

  /** Allocates a buffer with tightly packed planes, each on its own heap array. */
  public static JavaI420Buffer allocate(int width, int height) {
    int chromaWidth = (width + 1) / 2;
    int chromaHeight = (height + 1) / 2;
    return new JavaI420Buffer(width, height, ByteBuffer.allocate(width * height), width,
        ByteBuffer.allocate(chromaWidth * chromaHeight), chromaWidth,
        ByteBuffer.allocate(chromaWidth * chromaHeight), chromaWidth, null);
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public ByteBuffer getDataY() {
    return dataY.duplicate();
  }

  @Override
  public ByteBuffer getDataU() {
    return dataU.duplicate();
  }

  @Override
  public ByteBuffer getDataV() {
    return dataV.duplicate();
  }

  @Override
  public int getStrideY() {
    return strideY;
  }

  @Override
  public int getStrideU() {
    return strideU;
  }

  @Override
  public int getStrideV() {
    return strideV;
  }

  @Override
  public VideoFrame.I420Buffer toI420() {
    retain();
    return this;
  }

  @Override
  public void retain() {
    refCount.incrementAndGet();
  }

  @Override
  public void release() {
    if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
      releaseCallback.run();
    }
  }

  @Override
  public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight,
      int scaleWidth, int scaleHeight) {
    return cropAndScaleI420(this, cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight);
  }

  /** Crops and scales any I420 buffer into a newly allocated one (nearest neighbour). */
  public static VideoFrame.Buffer cropAndScaleI420(VideoFrame.I420Buffer buffer, int cropX,
      int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
    JavaI420Buffer out = allocate(scaleWidth, scaleHeight);
    scalePlane(buffer.getDataY(), buffer.getStrideY(), cropX, cropY, cropWidth, cropHeight,
        out.dataY, out.strideY, scaleWidth, scaleHeight);
    int chromaScaleWidth = (scaleWidth + 1) / 2;
    int chromaScaleHeight = (scaleHeight + 1) / 2;
    scalePlane(buffer.getDataU(), buffer.getStrideU(), cropX / 2, cropY / 2,
        (cropWidth + 1) / 2, (cropHeight + 1) / 2, out.dataU, out.strideU, chromaScaleWidth,
        chromaScaleHeight);
    scalePlane(buffer.getDataV(), buffer.getStrideV(), cropX / 2, cropY / 2,
        (cropWidth + 1) / 2, (cropHeight + 1) / 2, out.dataV, out.strideV, chromaScaleWidth,
        chromaScaleHeight);
    return out;
  }

  private static void scalePlane(ByteBuffer src, int srcStride, int x0, int y0, int w, int h,
      ByteBuffer dst, int dstStride, int dw, int dh) {
    for (int y = 0; y < dh; y++) {
      int sy = y0 + (dh > 0 ? y * h / dh : 0);
      for (int x = 0; x < dw; x++) {
        int sx = x0 + (dw > 0 ? x * w / dw : 0);
        int index = sy * srcStride + sx;
        dst.put(y * dstStride + x, index < src.limit() ? src.get(index) : 0);
      }
    }
  }
}
