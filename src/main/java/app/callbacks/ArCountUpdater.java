/*
 * Sets the ArActivity's presentation controls after a network update succeeds. It shows the stream
 * and likes views, fills in the spectator count from the appointment, resets likes to zero,
 * refreshes the chat badge, and hides the menu, cancel and asset buttons. It changes views, so it
 * has to run on the UI thread, as ArCallback posts it.
 */
package app.callbacks;

import android.view.View;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvodor.vypiios.activities.ArActivity;

public final class ArCountUpdater implements Runnable {
    public final ArCallback callback;
    public final boolean hasMore;
    public final boolean showFab;

    public ArCountUpdater(ArCallback callback,boolean showFab,boolean hasMore) {
        this.callback=callback;
        this.showFab=showFab;
        this.hasMore=hasMore;
    }

    @Override
    public final void run() {
        ArActivity ar=callback.activity;
        ((CounterFab)ar.presentationViews.eventChatButton).setVisibility(showFab?View.GONE:View.VISIBLE);
        ((FloatingActionButton)ar.presentationViews.startStreamButton).setVisibility(View.VISIBLE);
        ar.presentationViews.likesInfoTag.setVisibility(View.VISIBLE);
        int count=ar.appointment.getSpectatorCount();
        // The tag hides when count is at most 1 (hasMore true) or at most -1 (hasMore false). For
        // example, count 1 with hasMore true hides it and count 2 shows it.
        ar.presentationViews.spectatorInfoTag.setVisibility(count<=(hasMore?1:-1)?View.GONE:View.VISIBLE);
        ar.presentationViews.spectatorCountTextView.setText(""+count);
        ar.presentationViews.likesCountTextView.setText("0");
        ar.updateChatBadge();
        ((FloatingActionButton)ar.presentationViews.menuButton).setVisibility(View.GONE);
        ((FloatingActionButton)ar.presentationViews.cancelButton).setVisibility(View.GONE);
        ((FloatingActionButton)ar.presentationViews.chooseAssetButton).setVisibility(View.GONE);
    }
}
