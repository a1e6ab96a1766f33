// Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection is not served on Maven Central
// and runs a native model): the options a face detector is made with, with the real constants and builder.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
  public static final int LANDMARK_MODE_NONE = 1;
  public static final int LANDMARK_MODE_ALL = 2;
  public static final int CONTOUR_MODE_NONE = 1;
  public static final int CONTOUR_MODE_ALL = 2;
  public static final int CLASSIFICATION_MODE_NONE = 1;
  public static final int CLASSIFICATION_MODE_ALL = 2;
  public static final int PERFORMANCE_MODE_FAST = 1;
  public static final int PERFORMANCE_MODE_ACCURATE = 2;

  private final int landmarkMode;
  private final int contourMode;
  private final int classificationMode;
  private final int performanceMode;
  private final boolean trackingEnabled;
  private final float minFaceSize;

  private FaceDetectorOptions(Builder builder) {
    this.landmarkMode = builder.landmarkMode;
    this.contourMode = builder.contourMode;
    this.classificationMode = builder.classificationMode;
    this.performanceMode = builder.performanceMode;
    this.trackingEnabled = builder.trackingEnabled;
    this.minFaceSize = builder.minFaceSize;
  }

  public int getLandmarkMode() {
    return landmarkMode;
  }

  public int getContourMode() {
    return contourMode;
  }

  public int getClassificationMode() {
    return classificationMode;
  }

  public int getPerformanceMode() {
    return performanceMode;
  }

  public boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  public float getMinFaceSize() {
    return minFaceSize;
  }

  public static class Builder {
    private int landmarkMode = LANDMARK_MODE_NONE;
    private int contourMode = CONTOUR_MODE_NONE;
    private int classificationMode = CLASSIFICATION_MODE_NONE;
    private int performanceMode = PERFORMANCE_MODE_FAST;
    private boolean trackingEnabled;
    private float minFaceSize = 0.1f;

    public Builder setLandmarkMode(int landmarkMode) {
      this.landmarkMode = landmarkMode;
      return this;
    }

    public Builder setContourMode(int contourMode) {
      this.contourMode = contourMode;
      return this;
    }

    public Builder setClassificationMode(int classificationMode) {
      this.classificationMode = classificationMode;
      return this;
    }

    public Builder setPerformanceMode(int performanceMode) {
      this.performanceMode = performanceMode;
      return this;
    }

    public Builder enableTracking() {
      this.trackingEnabled = true;
      return this;
    }

    public Builder setMinFaceSize(float minFaceSize) {
      this.minFaceSize = minFaceSize;
      return this;
    }

    public FaceDetectorOptions build() {
      return new FaceDetectorOptions(this);
    }
  }
}
