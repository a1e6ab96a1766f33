package app.ads;

import java.util.ArrayList;

/**
 * Listener of the presentation state kept in ArRegistry. Every hook does nothing here; a screen
 * overrides the ones it shows.
 */
public abstract class ArListener
{
    // The server accepted the presenter's start: the host is connected.
    public void onHostConnected() {}

    // The session was joined: the customer is connected (an event's video stream established).
    public void onStarted() {}

    // The session state changed: running or not, for this appointment.
    public void onUpdated(boolean active, Appointment appointment) {}

    // The selected overlay moved from one index to another, or was shown or hidden.
    public void onTrackChanged(int oldIndex, int newIndex) {}

    // Spectator and like counters.
    public void onCountChanged(int count) {}
    public void onUpdate(int count) {}

    // Lists for the options panel: polls, products, handouts (nothing sends them during a session).
    public void onListReplaced(ArrayList items) {}
    public void onListUpdated(ArrayList items) {}
    public void onSecondaryListUpdated(ArrayList items) {}
    // The server's most discussed topics arrived.
    public void populateCompanies(ArrayList items) {}

    // The customer's count of open attachments (attachmentStatus).
    public void onProgressChanged(int progress) {}
    // An overlay was shown or hidden: the screens' "overlay open" warning.
    public void onWarningVisibilityChanged(boolean visible) {}
    // Poll results arrived.
    public void refreshViews() {}
}
