// Stand-in for WebRTC's Camera2Enumerator: lists the device's cameras through android.hardware.camera2's
// CameraManager (what the host provides; under Robolectric, the cameras its shadow was given) and reads
// each one's lens facing.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

public class Camera2Enumerator implements CameraEnumerator {
  private static final String TAG = "Camera2Enumerator";
  final Context context;
  final CameraManager cameraManager;

  public Camera2Enumerator(Context context) {
    this.context = context;
    this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
  }

  @Override
  public String[] getDeviceNames() {
    try {
      return cameraManager.getCameraIdList();
    } catch (CameraAccessException e) {
      Log.e(TAG, "Camera access exception", e);
      return new String[] {};
    }
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    Integer facing = getFacing(deviceName);
    return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
  }

  @Override
  public boolean isBackFacing(String deviceName) {
    Integer facing = getFacing(deviceName);
    return facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;
  }

  private Integer getFacing(String deviceName) {
    try {
      CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(deviceName);
      return characteristics.get(CameraCharacteristics.LENS_FACING);
    } catch (CameraAccessException | IllegalArgumentException e) {
      Log.e(TAG, "Camera access exception", e);
      return null;
    }
  }
}
