/*
 * Receives the outcome of a presentation-related server request for PresentationActivity, with
 * mode deciding what happens. On error, mode 0 logs a failed stop and any other mode logs a failed
 * recording start. On success, only mode 1 acts: it flags pending media sharing for grouped
 * appointments and hands further work to the UI thread.
 */
package app.callbacks;

import app.ads.GroupedEntry;
import app.ads.ArRegistry;
import app.call.ApiResponseCallback;
import app.dispatch.DispatchTask;
import app.log.Logger2;

import com.belvodor.vypiios.activities.PresentationActivity;

public final class PresentationServerCallback extends ApiResponseCallback {

    /**
     * Set once at construction and read by both handlers. Only 0 and 1 are checked directly; every
     * other value follows the default branches.
     */
    public final int mode;
    public final PresentationActivity activity;

  public PresentationServerCallback(final PresentationActivity activity, final int mode) {
    super(2);
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onError(final String s) {

      switch (mode) {
          case 0:
              Logger2.logError("Server failed to stop presentation: ", s, "YPresentationActivity");

              return;
          default:
              Logger2.logError("Server failed to start recording: ", s, "YPresentationActivity");

              return;

      }

  }

  @Override
  public final void onSuccess() {

        switch (mode) {
            case 1:
                final PresentationActivity presentationActivity = activity;
                final ArRegistry presentationState = presentationActivity.sessionState;
                // The flag is only raised when the current appointment is a GroupedEntry, and it
                // is set before the UI task is queued.
                if (presentationState.appointment instanceof GroupedEntry) {
                    presentationState.shareMediaPending = true;
                }
                // runOnUiThread moves the follow-up DispatchTask onto the activity's main thread.
                presentationActivity.runOnUiThread(new DispatchTask(14, this));
                return;
            default:
                return;
        }

  }
}
