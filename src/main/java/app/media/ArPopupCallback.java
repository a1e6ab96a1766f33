/*
 * An AR listener that forwards each event as a runnable posted to the handler it was given,
 * carrying the popup, appointment and activity context those runnables need.
 */
package app.media;

import android.content.Context;
import android.os.Handler;

import com.belvodor.vypiios.activities.ArActivity;

import app.ads.ArListener;
import app.ads.Appointment;
import app.callbacks.DispatchRunnable;
import app.callbacks.UiActionRunnable;
import app.dispatch.DispatchTask;

/**
 * AR listener registered by ArAssetsPopup; posts its events to the popup's handler.
 */
public final class ArPopupCallback extends ArListener {

    public final Context context;
    public final ArAssetsPopup popup;
    public final Handler handler;
    public final Appointment assets;

    public ArPopupCallback(ArAssetsPopup popup, Handler handler, Appointment assets, ArActivity context) {
        this.popup = popup;
        this.handler = handler;
        this.assets = assets;
        this.context = context;
    }

    @Override
    public final void onStarted() {
        handler.post(new DispatchRunnable(this, assets, context, 2));
    }

    // The server accepted the start (IceServersCallback): the host line.
    @Override
    public final void onHostConnected() {
        // A UiActionRunnable with code 20 is posted, carrying this listener and the activity
        // context.
        handler.post(new UiActionRunnable(20, this, context));
    }

    @Override
    public final void onUpdated(boolean isSuccess, Appointment assets) {
        // A failed update posts nothing; a successful one is deferred by 500 ms on the handler.
        if (isSuccess)
            handler.postDelayed(new DispatchTask(21, this), 500L);
    }
}
