/*
 * Waits until MainActivity is resumed by reposting itself on the controller's main handler every
 * 500 ms, then warns when the given clock offset is too large and, when asked, offers to send a
 * crash log whose location is stored in preferences.
 */
package app.call;

import android.util.Log;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;

import app.ar.DialogClickListener;
import androidx.appcompat.app.AppCompatActivity;
import app.media.OverlayDialogs;

public final class ClockSyncCheckTask implements Runnable
{
	public final ResponseCallback holder;
	public final long timeOffset;
	public final boolean checkCrashLog;
	
	public ClockSyncCheckTask(ResponseCallback holder, long timeOffset, boolean checkCrashLog)
	{
		this.holder = holder;
		this.timeOffset = timeOffset;
		this.checkCrashLog = checkCrashLog;
	}

	@Override
	public final void run()
	{
		Object owner = this.holder.owner;
		BelvodorOS context = ((androidx.appcompat.app.ServerEventListener) owner).controller.app;
		AppCompatActivity activity = context.resumedActivity;
		// Any other resumed activity, or none, defers the check, so it keeps retrying until
		// MainActivity is resumed.
		if (!(activity instanceof MainActivity))
		{
			((androidx.appcompat.app.ServerEventListener) owner).controller.mainHandler.postDelayed(this, 500);
		}
		else
		{
			long offset = this.timeOffset;
			// Warn when the device clock differs from the server's by more than 300 units.
			if (offset > 300L || offset < -300L)
			{
				// The bound is exclusive: an offset of exactly 300 or -300 shows nothing, 301
				// warns; Yes opens the date settings through action 1, No has no listener.
				OverlayDialogs.showTwoButtonDialogById(R.string.time_diverging_warning, R.string.yes, new ExitOrSettingsClickListener(activity, 1), R.string.no, null, activity);
			}
			if (this.checkCrashLog)
			{
				SocketController handler = ((androidx.appcompat.app.ServerEventListener) this.holder.owner).controller;
				// The crashLog preference holds the log location; null means nothing is pending.
				String logLocation = handler.app.appointments.prefs.getString("crashLog", null);
				if (logLocation != null)
				{
					int instanceCount = SocketController.ZERO;
                    Log.e("r", "Found unsent crash log");
                    BelvodorSocket client = ((androidx.appcompat.app.ServerEventListener) this.holder.owner).controller.session;
					// Without a socket session the dialog is skipped and the stored log stays in
					// preferences.
					if (client == null)
					{
						return;
					}

                    OverlayDialogs.showTwoButtonDialogById(R.string.error_log_msg, R.string.yes, new app.callbacks.DialogClickListener(this, client, logLocation, 2), R.string.no, new DialogClickListener(11, this), activity);
                }
			}
		}
	}
}
