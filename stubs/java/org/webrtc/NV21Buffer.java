// Stand-in for WebRTC's NV21Buffer: holds an NV21 byte array; toI420() converts it to a JavaI420Buffer in
// Java (the real library does this in native code).
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class NV21Buffer implements VideoFrame.Buffer {
  private final byte[] data;
  private final int width;
  private final int height;
  private final Runnable releaseCallback;
  private final AtomicInteger refCount = new AtomicInteger(1);

  public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
    this.data = data;
    this.width = width;
    this.height = height;
    this.releaseCallback = releaseCallback;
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
  public VideoFrame.I420Buffer toI420() {
    return (VideoFrame.I420Buffer) cropAndScale(0, 0, width, height, width, height);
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
    JavaI420Buffer full = JavaI420Buffer.allocate(width, height);
    ByteBuffer y = full.getDataY();
    ByteBuffer u = full.getDataU();
    ByteBuffer v = full.getDataV();
    int lumaSize = width * height;
    for (int i = 0; i < lumaSize && i < data.length; i++) {
      y.put(i, data[i]);
    }
    int chromaWidth = (width + 1) / 2;
    int chromaHeight = (height + 1) / 2;
    for (int row = 0; row < chromaHeight; row++) {
      for (int col = 0; col < chromaWidth; col++) {
        int src = lumaSize + row * width + col * 2;
        if (src + 1 < data.length) {
          // NV21 interleaves V before U.
          v.put(row * chromaWidth + col, data[src]);
          u.put(row * chromaWidth + col, data[src + 1]);
        }
      }
    }
    if (cropX == 0 && cropY == 0 && cropWidth == width && cropHeight == height
        && scaleWidth == width && scaleHeight == height) {
      return full;
    }
    return JavaI420Buffer.cropAndScaleI420(full, cropX, cropY, cropWidth, cropHeight, scaleWidth,
        scaleHeight);
  }
}
