/*
 * Handles the server reply to accepting a queued appointment: errors are logged, and on success
 * the appointment's app code is posted to the capture session as a QUEUE_APP_CODE message unless
 * skipSend was set.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.MainActivity;

import app.camera.capture.CaptureSession;
import app.log.Logger2;
import app.ads.AppCodeTask;
import app.ads.TaskType;
import app.call.ApiResponseCallback;

public final class QueueAcceptCallback extends ApiResponseCallback {
  public final CaptureSession holder;
  public final boolean skipSend;
  public final AppCodeTask appointment;

  public QueueAcceptCallback(CaptureSession session, boolean _skipSend, AppCodeTask _appointment) {
    super(2);
    this.holder = session;
    this.skipSend = _skipSend;
    this.appointment = _appointment;
  }

  @Override
  public final void onError(String message) {
    Logger2.logError("Failed to accept queue appointment: ", message, "MainActivity");
  }

  @Override
  public final void onSuccess() {
    if (!this.skipSend) {
      String code = this.appointment.appCode;
      this.holder.postMessage(TaskType.QUEUE_APP_CODE, code);
    }

  }
}
