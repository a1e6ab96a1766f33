/*
 * Reacts to notification action broadcasts according to the intent action. Both cancel actions
 * read the "appointmentHash" extra, cancel that appointment, stop the ringtone and show the next
 * pending alarm. Only an app-side cancel also reports the decline to the server through
 * SocketController.loginAsync with a false flag. The accept action is matched but does nothing.
 */
package com.belvodor.vypiios.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.call.SocketController;
import app.callbacks.ProfileUpdateCallback;

import com.belvodor.vypiios.BelvodorOS;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The application object must be a BelvodorOS, otherwise this cast throws.
        BelvodorOS app = (BelvodorOS) context.getApplicationContext();

        String intentAction = intent.getAction();

        // Without an action no branch can be chosen, so the broadcast is logged and dropped.
        if (intentAction == null)
        {
            Log.e("NotificationBroadcastRe", "Invalid intent without action~");
            return;
        }

        String appointmentHash = intent.getStringExtra("appointmentHash");

        if (intentAction.equals("cancelByApp") || intentAction.equals("cancelByServer"))
        {
            boolean byApp = intentAction.equals("cancelByApp");

            // A missing hash skips all side effects, including showing the next alarm.
            if (appointmentHash != null)
            {
                app.cancelAppointment(appointmentHash);
                app.setRingtonePlaying(false);

                if (byApp)
                {
                    // The current appointment is read after cancelAppointment, so
                    // getCurrentAppointment must still return a non-null entry here; the cancelled
                    // hash is passed along with false.
                    SocketController.loginAsync(new ProfileUpdateCallback(4, this),
                                                        app.getCurrentAppointment().serverUrl,
                                                        app.appointments.getAuthHash(),
                                                        app.getCurrentAppointment().id,
                                                        appointmentHash,
                                                        false);
                }

                // Runs for both cancel actions, after the ringtone has been stopped.
                app.showNextPendingAlarm();
            }
            else
                Log.e("NotificationBroadcastRe", "Did not receive any appointment hash to be declined");
        }
        else if (intentAction.equals("acceptByApp"))
        {
        }

    }
}
