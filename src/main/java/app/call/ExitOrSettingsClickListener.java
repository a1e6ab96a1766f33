/*
 * Dialog button listener that either finishes the given activity or opens the system date
 * settings, chosen by an action code.
 */
package app.call;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class ExitOrSettingsClickListener implements DialogInterface.OnClickListener
{
	public final int action;
	public final Activity activity;
	
	public ExitOrSettingsClickListener(Activity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// Only action 0 finishes the activity; any other value, such as 1 from ClockSyncCheckTask,
		// launches the date settings with request code 0.
		switch (this.action)
        {
			case 0:
			{
				this.activity.finish();
				break;
			}
			default:
			{
				this.activity.startActivityForResult(new Intent("android.settings.DATE_SETTINGS"), 0);
				break;
			}
		}
	}
}
