/*
 * Reports a failed queue appointment request: mode 0 only logs it, and any other mode runs a
 * UiActionRunnable with action 2 and the message on the UI thread of the MainActivity held as the
 * holder's delegate.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.MainActivity;

import vision.frame.MultiTypeHolder;
import app.log.Logger2;
import app.call.ApiResponseCallback;

public final class QueueAppointmentCallback extends ApiResponseCallback {
  public final int mode;
  public final MultiTypeHolder holder;

  public QueueAppointmentCallback(MultiTypeHolder session, int m) {
    super(2);
    this.mode = m;
    this.holder = session;
  }

  @Override
  public final void onError(String message) {
    switch (this.mode) {
      case 0:
        Logger2.logError("Failed to accept queue appointment: ", message, "MainActivity");
        return;
      default:
        ((MainActivity)this.holder.delegate).runOnUiThread(new UiActionRunnable(2, this, message));
    }
  }
}
