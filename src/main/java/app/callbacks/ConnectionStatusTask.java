/*
 * Updates one line of connection progress on the establishing connection screen, which it reaches
 * through the holder's target. Kind 0 reveals the host line and any other kind reveals the
 * customer line.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.EstablishingConnectionActivity;

import app.ads.TimedSlot;

/**
 * Shows the connection status lines on the establishing connection screen.
 */
public final class ConnectionStatusTask implements Runnable {
    public final int kind;
    public final UiCallback holder;

    public ConnectionStatusTask(UiCallback holder, int respId) {
        this.kind = respId;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                EstablishingConnectionActivity activity = (EstablishingConnectionActivity) holder.target;
                ((TextView) activity.binding.e).setText("- " + activity.getString(R.string.host_connected));
                ((TextView) activity.binding.e).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                EstablishingConnectionActivity activity = (EstablishingConnectionActivity) holder.target;
                // The customer line depends on the appointment held in the preferences, not the
                // one held by the activity. Timed appointments announce the video stream and all
                // others announce a connected customer; both texts get the same dash prefix.
                if (!(activity.app.preferences.appointment instanceof TimedSlot)) {
                    ((TextView) activity.binding.c).setText(String.format("- %s", activity.getString(R.string.customer_connected)));
                } else {
                    ((TextView) activity.binding.c).setText(String.format("- %s",
                            activity.getString(R.string.video_stream_established)));
                }
                ((TextView) activity.binding.c).setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
