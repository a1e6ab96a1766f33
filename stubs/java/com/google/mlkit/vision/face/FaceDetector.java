// Stand-in for ML Kit's FaceDetector client interface (not served): a detector the app makes and closes.
package com.google.mlkit.vision.face;

import java.io.Closeable;

public interface FaceDetector extends Closeable {
  @Override
  void close();
}
