/*
 * Handles the server's answer to a request from the AR screen, with mode telling which request it
 * was. A failure is logged as a failed presentation stop for mode 0 and as a failed recording
 * start otherwise. Success matters only for mode 1: it sets shareMediaPending when the current
 * appointment is a GroupedEntry, then runs a DispatchTask on the UI thread.
 */
package app.callbacks;

import app.ads.ArRegistry;
import app.ads.GroupedEntry;
import app.call.ApiResponseCallback;
import app.dispatch.DispatchTask;
import app.log.Logger2;

import com.belvodor.vypiios.activities.ArActivity;

public final class ArRecordingCallback extends ApiResponseCallback {

    public final int mode;
    public final ArActivity activity;

    public ArRecordingCallback(ArActivity paramArActivity, int paramInt) {
        super(2);
        this.mode = paramInt;
        this.activity = paramArActivity;
    }

    public void onError(String paramString) {
        // Case 0 falls out of the switch to the log below.
        switch (this.mode) {
            default:
                Logger2.logError("Server failed to start recording: ", paramString, "ArActivity");
                return;
            case 0:
        }
        Logger2.logError("Server failed to stop presentation: ", paramString, "ArActivity");
    }

    public void onSuccess() {
        switch (this.mode) {
            default:
                return;
            case 1:
        }
        ArActivity arActivity = this.activity;
        ArRegistry arRegistry = arActivity.belvodorApp.preferences;
        if (arRegistry.appointment instanceof GroupedEntry)
            arRegistry.shareMediaPending = true;
        arActivity.runOnUiThread(new DispatchTask(13, this));
    }
}
