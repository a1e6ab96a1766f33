// Stand-in for ML Kit's InputImage (not served): an image handed to a detector, here only the NV21
// (or YV12) bytes with their size, rotation and format as the caller gave them.
package com.google.mlkit.vision.common;

public final class InputImage {
  public static final int IMAGE_FORMAT_NV21 = 17;
  public static final int IMAGE_FORMAT_YV12 = 842094169;

  private final byte[] bytes;
  private final int width;
  private final int height;
  private final int rotationDegrees;
  private final int format;

  private InputImage(byte[] bytes, int width, int height, int rotationDegrees, int format) {
    this.bytes = bytes;
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
    this.format = format;
  }

  public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
    if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
      throw new IllegalArgumentException("Only NV21 and YV12 are supported");
    }
    return new InputImage(byteArray, width, height, rotationDegrees, format);
  }

  public byte[] getByteArray() {
    return bytes;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getRotationDegrees() {
    return rotationDegrees;
  }

  public int getFormat() {
    return format;
  }
}
