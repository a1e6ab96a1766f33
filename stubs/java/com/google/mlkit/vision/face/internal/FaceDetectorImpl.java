// Stand-in for ML Kit's FaceDetectorImpl (not served; the real one runs a native face model): no model runs
// here. The detector holds its options and whether it was closed.
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

public class FaceDetectorImpl implements FaceDetector {
  private final FaceDetectorOptions options;
  private volatile boolean closed;

  public FaceDetectorImpl(FaceDetectorOptions options) {
    this.options = options;
  }

  public FaceDetectorOptions getOptions() {
    return options;
  }

  public boolean isClosed() {
    return closed;
  }

  @Override
  public void close() {
    closed = true;
  }
}
