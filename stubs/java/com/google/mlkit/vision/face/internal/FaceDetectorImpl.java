// Stand-in for ML Kit's FaceDetectorImpl (not served; the real one runs a native face model): no model runs
// here, so process finds no face in any image. The detector holds its options and whether it was closed.
package com.google.mlkit.vision.face.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;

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
  public Task<List<Face>> process(InputImage image) {
    if (closed) {
      return Tasks.forException(new IllegalStateException("The detector is closed"));
    }
    // No face model runs here: every image yields an empty list.
    return Tasks.forResult(new ArrayList<Face>());
  }

  @Override
  public void close() {
    closed = true;
  }
}
