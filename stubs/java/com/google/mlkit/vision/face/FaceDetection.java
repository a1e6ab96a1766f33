// Stand-in for ML Kit's FaceDetection entry point (not served): getClient makes a detector with the options.
package com.google.mlkit.vision.face;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

public final class FaceDetection {
  private FaceDetection() {
  }

  public static FaceDetectorImpl getClient() {
    return new FaceDetectorImpl(new FaceDetectorOptions.Builder().build());
  }

  public static FaceDetectorImpl getClient(FaceDetectorOptions options) {
    return new FaceDetectorImpl(options);
  }
}
