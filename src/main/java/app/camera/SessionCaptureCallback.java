/*
 * A capture callback that, for any nonzero type, re-issues the session's repeating settings as a
 * single capture request each time a capture completes. Type 0 ignores completions.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import codec.CodecHelper;
import common.Logger2;
import impl.CaptureSettings;
import impl.SessionSettings;

import java.util.Collections;

public final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final int type;
    public final CaptureSessionState session;

    public SessionCaptureCallback(CaptureSessionState session, int type) {
        this.type = type;
        this.session = session;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        if (this.type == 0) {
            return;
        }
        // The lock keeps sessionSettings from changing between the null check and the building of
        // the request.
        synchronized (this.session.lock) {
            SessionSettings sessionSettings = this.session.sessionSettings;
            // No request is issued when the session has no settings.
            if (sessionSettings != null) {
                CaptureSettings repeatingSettings = sessionSettings.repeatingSettings;
                Logger2.log(3, "CaptureSession");
                // getClass here only forces a null check on config, so a null config throws before
                // any request is issued.
                this.session.config.getClass();
                this.session.issueCaptureRequests(Collections.singletonList(CodecHelper.buildFrom(repeatingSettings)));
            }
        }
    }
}
