/*
 * Forwards the AR listener's events to the ArActivity. Count updates and network results are
 * posted to the UI thread. A failed non-network update finishes the activity when the activity
 * asks for that. Count changes refresh the activity and also the secondary viewport presentation,
 * if one is live.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.ArActivity;

import app.ads.Appointment;
import app.ads.ArListener;
import app.ads.TimedSlot;
import app.pipeline.ValueRunnable;

public final class ArCallback extends ArListener {
    public final ArActivity activity;
    public final boolean showCounter,allowFinish;

    public ArCallback(ArActivity activity,boolean allowFinish,boolean showCounter) {
        this.activity=activity;
        this.allowFinish=allowFinish;
        this.showCounter=showCounter;
    }

    @Override
    public final void onUpdate(int count) {
        activity.runOnUiThread(new ValueRunnable(count,6,this));
    }

    @Override
    public final void onUpdated(boolean network,Appointment appointment) {
        // The constructor's allowFinish goes into ArCountUpdater's showFab slot, and showCounter
        // goes into its hasMore slot.
        if(network)
            activity.runOnUiThread(new ArCountUpdater(this,allowFinish,showCounter));
        else if(activity.finishOnFailure)
            activity.finish();
    }

    @Override
    public final void onCountChanged(final int value) {
        // Mode 0 with max 1 or -1. With showCounter true, the spectator tag hides for counts of 1
        // or less. With -1, any count of 0 or more shows it.
        UiUpdateRunnable updater=
            new UiUpdateRunnable(value,showCounter?1:-1,0,this);
        activity.runOnUiThread(updater);
        SecondaryPresentation session=activity.belvodorApp.sessionStore.getViewportPresentation();
        if(session!=null&&session.mainHandler!=null) {
            session.mainHandler.post(new ViewUpdateTask(session,
                        session.registry.appointment instanceof TimedSlot,value));
        }
    }
}
