/*
 * Turns events from the shared ArListener interface into updates on one screen. Each override
 * switches on kind, casts target to that screen's class, and then either changes views directly or
 * passes this listener and a code number to a task. That task is run on the UI thread, posted to
 * the fragment's handler, or posted to a main-looper Handler. Kind and target are fixed at
 * construction, so an instance serves exactly one screen for its whole life.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.ads.ArListener;
import app.ads.Appointment;
import app.ads.ArRegistry;
import app.ads.GroupedEntry;
import app.media.ArActivityHost;
import app.ui.OverlayFragment;
import app.ui.PollsFragment;
import app.ui.PresentationOptionsFragment;
import app.ui.UiUpdateRunnable;

import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.StreamAttachmentActivity;
import com.belvodor.vypiios.activities.StreamLinkActivity;
import com.belvodor.vypiios.activities.StreamVideoActivity;

import java.util.ArrayList;

/**
 * One listener shared by several screens. The kind value picks the screen, and target must be an
 * instance of the matching class or the casts throw ClassCastException. The kinds are 0
 * EstablishingConnectionActivity, 1 StreamAttachmentActivity, 2 StreamLinkActivity, 3
 * StreamVideoActivity, 4 PresentationOptionsFragment, 5 PollsFragment (the results page), 6 OverlayFragment and 7
 * PollsFragment. Any event a kind does not handle is ignored.
 */
public final class UiCallback extends ArListener {
    /**
     * Values outside 0 to 7 make every event below a no-op, because each switch falls to its empty
     * default.
     */
    public final int kind;
    public final Object target;

    public UiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The server's most discussed topics arrived (ServerEventListener): the options panel offers their page, by
     * the same rule as when it was built (topics known).
     */
    @Override
    public final void populateCompanies(ArrayList topics) {
        switch (kind) {
            // The topics list is not read; showing the button is all this event does.
            case 4:
                ((PresentationOptionsFragment) target).binding.optionMostDiscussedTopicButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onWarningVisibilityChanged(boolean visible) {
        switch (kind) {
            case 4: {
                PresentationOptionsFragment presentationOptionsFragment = (PresentationOptionsFragment) target;
                // INVISIBLE rather than GONE keeps the warning's space in the layout, so
                // neighbouring views do not shift when it toggles.
                presentationOptionsFragment.binding.overlayOpenWarningTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onUpdated(boolean success, Appointment appointment) {
        switch (kind) {
            case 0: { //EstablishingConnectionActivity
                // A failed update does nothing for this screen; it stays where it is.
                if (success) {
                    EstablishingConnectionActivity establishingConnectionActivity = (EstablishingConnectionActivity) target;
                    // A screen that is already closing cannot move on, so the presentation is
                    // stopped (with ProfileUpdateCallback kind 1 as its callback) and the RTC link
                    // is torn down.
                    if (establishingConnectionActivity.isFinishing()) {
                        establishingConnectionActivity.app.rtcManager.sendStopPresentation(new ProfileUpdateCallback(1, this));
                        establishingConnectionActivity.app.rtcManager.teardown(false);
                    } else {
                        Intent intent = new Intent(establishingConnectionActivity, PresentationActivity.class);
                        // The intent for PresentationActivity is handed to UiActionRunnable action
                        // 0, which runs on the main thread 500 ms later rather than immediately.
                        new Handler(Looper.getMainLooper()).postDelayed(new UiActionRunnable(0, this, intent), 500);
                    }
                }
                break;
            }
            case 1: {//StreamAttachmentActivity
                // Only this kind unregisters from ArRegistry before finishing; kinds 2 and 3 just
                // finish on failure.
                if (!success) {
                    ArRegistry.unregister(this);
                    ((StreamAttachmentActivity) target).finish();
                }
                break;
            }
            case 2: { //StreamLinkActivity
                if (!success) {
                    ((StreamLinkActivity) target).finish();
                }
                break;
            }
            case 3: { //StreamVideoActivity
                if (!success) {
                    ((StreamVideoActivity) target).finish();
                }
                break;
            }
            case 4: { //PresentationOptionsFragment
                PresentationOptionsFragment presentationOptionsFragment = (PresentationOptionsFragment) target;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this event arrives.
                boolean isAr = presentationOptionsFragment.requireActivity() instanceof ArActivity;
                ArrayList searchPoints = isAr ? ((ArActivity) presentationOptionsFragment.requireActivity()).pendingItems : null;
                boolean hasSearchPoint = searchPoints != null && searchPoints.size() > 0;
                // The button needs both an AR screen and at least one pending item. For example,
                // an ArActivity with an empty pendingItems list, or any non-AR activity, gives
                // GONE.
                presentationOptionsFragment.binding.optionAnimationsButton.setVisibility((isAr && hasSearchPoint) ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onHostConnected() {
        switch (kind) {
            case 0: //EstablishingConnectionActivity.java
                ((EstablishingConnectionActivity) target).runOnUiThread(new ConnectionStatusTask(this, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public final void refreshViews() {
        switch (kind) {
            case 4: {
                PresentationOptionsFragment presentationOptionsFragment = (PresentationOptionsFragment) target;
                Appointment appointment = presentationOptionsFragment.app.preferences.appointment;
                // Only a GroupedEntry appointment leads to UiActionRunnable action 24. Any other
                // appointment, or null, fails instanceof and leaves the views unchanged.
                if (appointment instanceof GroupedEntry) {
                    presentationOptionsFragment.handler.post(new UiActionRunnable(24, this, appointment));
                }
                break;
            }
            case 5: {
                // The poll results page is PollsFragment (kind 7 does the same for it).
                PollsFragment resultsFragment = (PollsFragment) target;
                ArActivityHost host = resultsFragment.activityCallbacks;
                // A null or finishing host skips the refresh, so views of a screen that is leaving
                // are not touched.
                if (host != null && !host.isFinishing()) {
                    resultsFragment.pollRecyclerView.setVisibility(View.VISIBLE);
                    resultsFragment.pollResultsTextView.setVisibility(View.VISIBLE);
                    // The event carries no positions, so the whole poll list is rebound.
                    resultsFragment.pollAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 7: {
                PollsFragment pollsFragment = (PollsFragment) target;
                ArActivityHost host = pollsFragment.activityCallbacks;
                if (host != null && !host.isFinishing()) {
                    pollsFragment.pollRecyclerView.setVisibility(View.VISIBLE);
                    pollsFragment.pollResultsTextView.setVisibility(View.VISIBLE);
                    pollsFragment.pollAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onStarted() {
        switch (kind) {
            case 0: //EstablishingConnectionActivity.java
                ((EstablishingConnectionActivity) target).runOnUiThread(new ConnectionStatusTask(this, 1));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTrackChanged(int oldPosition, int newPosition) {
        switch (kind) {
            case 6: { //OverlayFragment
                OverlayFragment overlayFragment = (OverlayFragment) target;
                // Events that arrive before the adapter exists, or after the fragment is removed,
                // are dropped.
                if (overlayFragment.isAdded() && overlayFragment.adapter != null) {
                    // Equal positions are notified once so the same row is not rebound twice; a
                    // move from 2 to 5 refreshes rows 2 and 5.
                    if (oldPosition == newPosition) {
                        overlayFragment.adapter.notifyItemChanged(oldPosition);
                    } else {
                        overlayFragment.adapter.notifyItemChanged(oldPosition);
                        overlayFragment.adapter.notifyItemChanged(newPosition);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onListReplaced(ArrayList items) {
        switch (kind) {
            case 4: //PresentationOptionsFragment
                ((PresentationOptionsFragment) target).handler.post(new UiUpdateRunnable(this, items, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        switch (kind) {
            case 4: { //PresentationOptionsFragment
                PresentationOptionsFragment presentationOptionsFragment = (PresentationOptionsFragment) target;
                // Whether the resumed activity is an ArActivity is checked now, when the event
                // arrives, not when ViewUpdateTask code 2 later runs with this progress.
                presentationOptionsFragment.handler.post(new ViewUpdateTask(progress, this, presentationOptionsFragment.app.resumedActivity instanceof ArActivity, 2));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onListUpdated(ArrayList items) {
        switch (kind) {
            case 4: //PresentationOptionsFragment
                ((PresentationOptionsFragment) target).handler.post(new UiUpdateRunnable(this, items, 1));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSecondaryListUpdated(ArrayList items) {
        switch (kind) {
            case 4: //PresentationOptionsFragment
                ((PresentationOptionsFragment) target).handler.post(new UiUpdateRunnable(this, items, 2));
                break;
            default:
                break;
        }
    }
}
