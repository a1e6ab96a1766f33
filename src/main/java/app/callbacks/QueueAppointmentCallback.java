package app.callbacks;

import com.belvodor.vypiios.activities.MainActivity;

import app.camera.capture.CaptureSession;
import logging.Logger2;
import app.call.ApiResponseCallback;

public final class QueueAppointmentCallback extends ApiResponseCallback {
  public final int mode;
  public final CaptureSession holder;

  public QueueAppointmentCallback(CaptureSession session, int m) {
    super(2);
    this.mode = m;
    this.holder = session;
  }

  @Override
  public final void onError(String message) {
    // Mode 0 only logs the failure; other modes hand the message to the main activity's UI thread.
    switch (this.mode) {
      case 0:
        Logger2.logError("Failed to accept queue appointment: ", message, "MainActivity");
        return;
      default:
        ((MainActivity)this.holder.primary).runOnUiThread(new UiActionRunnable(2, this, message));
    }
  }
}
