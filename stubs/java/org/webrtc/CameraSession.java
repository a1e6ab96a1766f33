// Stand-in for WebRTC's CameraSession: the interface a camera session implements and the callbacks it
// reports to (public here, because the app's own camera code outside org.webrtc names it).
package org.webrtc;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public interface CameraSession {
  enum FailureType { ERROR, DISCONNECTED }

  interface CreateSessionCallback {
    void onDone(CameraSession session);

    void onFailure(FailureType failureType, String error);
  }

  interface Events {
    void onCameraOpening();

    void onCameraError(CameraSession session, String error);

    void onCameraDisconnected(CameraSession session);

    void onCameraClosed(CameraSession session);

    void onFrameCaptured(CameraSession session, VideoFrame frame);
  }

  void stop();

  static int getDeviceOrientation(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    switch (wm.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      case Surface.ROTATION_0:
      default:
        return 0;
    }
  }
}
