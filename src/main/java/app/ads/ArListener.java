package app.ads;

import java.util.ArrayList;

/**
 * Listener of the presentation state kept in ArRegistry. Every hook does nothing here; a screen
 * overrides the ones it shows.
 */
public abstract class ArListener
{
    // The session was joined.
    public void onStarted() {}

    // The session state changed: running or not, for this appointment.
    public void onUpdated(boolean active, Appointment appointment) {}
    public void onSessionStateChanged(boolean active, Appointment appointment) {}
    public void onCompleted(boolean active, Appointment appointment) {}
    public void onResult(boolean active, Appointment appointment) {}

    // The selected overlay moved from one index to another, or was shown or hidden.
    public void onTrackChanged(int oldIndex, int newIndex) {}
    public void onItemsChanged(int oldIndex, int newIndex) {}

    // Spectator and like counters.
    public void onCountChanged(int count) {}
    public void onSpectatorCountChanged(int count) {}
    public void onUpdate(int count) {}

    // Lists that arrive during a session: poll results, most discussed topics, overlays.
    public void onOptionsChanged(ArrayList items) {}
    public void onListReplaced(ArrayList items) {}
    public void onListUpdated(ArrayList items) {}
    public void onSecondaryListUpdated(ArrayList items) {}
    public void populateCompanies(ArrayList items) {}

    public void onResultReceived(int value) {}
    public void onProgressChanged(int progress) {}
    public void onWarningVisibilityChanged(boolean visible) {}
    public void setLoadingVisible(boolean visible) {}
    public void refreshViews() {}
    public void onStart() {}
    public void onFinish() {}
    public void onCancelled() {}
}
