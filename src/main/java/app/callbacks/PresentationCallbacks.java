/*
 * Relays session events to PresentationActivity. Most updates that touch views are posted to the
 * UI thread as small task objects, while the warning overlay is set directly and a loss of host
 * role closes the screen. A change in the spectator count updates the activity through the session
 * record and, when one exists, the secondary presentation through its own handler.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import app.ads.Appointment;
import app.ads.ArListener;
import app.ads.TimedSlot;
import app.tasks.ResultTask;
import session.SessionRecord;

import java.util.ArrayList;

/**
 * Forwards session events to the presentation activity.
 */
public final class PresentationCallbacks extends ArListener {
    public final PresentationActivity activity;

    public final SessionRecord sessionCallback;

    /**
     * Sets the sign of the delta sent with each spectator count update: +1 for the presenter and
     * -1 otherwise.
     */
    public final boolean isPresenter;

    public PresentationCallbacks(PresentationActivity activity, SessionRecord sessionCallback, boolean isPresenter) {
        this.activity = activity;
        this.sessionCallback = sessionCallback;
        this.isPresenter = isPresenter;
    }

    @Override
    public void populateCompanies(ArrayList optionNames) {
        activity
                .runOnUiThread(new UiActionRunnable(5, this, optionNames));
    }

    @Override
    public void onUpdate(int victimQuality) {
        activity
                .runOnUiThread(new ResultTask(this, this.sessionCallback, victimQuality, 6));
    }

    @Override
    public void onWarningVisibilityChanged(boolean visibility) {
        activity.overlayWarningView.setVisibility(visibility == true ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUpdated(boolean isHost, Appointment appointment) {
        PresentationActivity presentationActivity = activity;
        if (isHost == false) {
            // When this device is no longer host, the screen always closes. If a media share was
            // pending, the share screen is started first, with the appointment hash under the key
            // appointmentHash.
            if (presentationActivity.sessionState.shareMediaPending) {
                Intent intent = new Intent(presentationActivity, ShareMediaActivity.class);
                intent.putExtra("appointmentHash", appointment.hash);
                presentationActivity.startActivity(intent);
            }
            presentationActivity.finish();
        }
    }

    @Override
    public void onCountChanged(int spectatorCount) {
        int delta = this.isPresenter ? 1 : -1;
        activity.runOnUiThread(
                new UiUpdateRunnable(spectatorCount, delta, 1, sessionCallback));

        PresentationActivity ctx = activity;
        SecondaryPresentation obj = ctx.belvodorApp.sessionStore.getViewportPresentation();
        if (obj != null) {
            Handler mainHandler = obj.mainHandler;
            // The secondary view's handler can be null, in which case only the main activity is
            // updated. The timed-slot flag passed along keeps its spectator tag visible whatever
            // the count.
            if (mainHandler != null) {
                mainHandler.post(new ViewUpdateTask(obj,
                        obj.registry.appointment instanceof TimedSlot, spectatorCount));
            }
        }
    }
}
