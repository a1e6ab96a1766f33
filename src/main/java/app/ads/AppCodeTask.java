/*
 * Holds one app code as a task whose type, queued or quick, follows isQueued, and whose timestamp
 * is replaced by the code's expiry, so BaseTask ordering sorts codes by when they expire.
 * formatTime renders a time for the device language, and notifyDeadline uses it to log a deadline.
 */
package app.ads;

import android.util.Log;

import app.util.Checks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppCodeTask extends BaseTask
{
    public final boolean isQueued;
    public final String appCode;
    public final String appName;
    public final String appKey;
    public final String appTitle;
    public Date deadline;

    // Logs when the next quick-code row expires, as the call-state holder schedules it.
    public static void notifyDeadline(Date deadline)
    {
        Log.d("AppCodeTask", "next quick code expires at " + formatTime(deadline));
    }

    public static String formatTime(Date timestamp)
    {
        // German-language devices get 24-hour time, e.g. "14:05"; every other language gets US
        // 12-hour time, e.g. "02:05 PM".
        return ((Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) ? new SimpleDateFormat("HH:mm", Locale.GERMAN) : new SimpleDateFormat("hh:mm a", Locale.US)).format(timestamp);
    }

    @Override
    public final Object doInBackground(Object... objects)
    {
        return null;
    }

    public AppCodeTask(String appCode, String appName, String appTitle, String appKey, long expiresSeconds, String accessToken, boolean isQueued)
    {
        super((isQueued) ? TaskType.QUEUE_APP_CODE : TaskType.QUICK_APP_CODE);
        this.isQueued = isQueued;
        this.appCode = appCode;
        this.appName = appName;
        this.appTitle = appTitle;
        this.appKey = appKey;
        // expiresSeconds counts seconds since the epoch, and the long multiply turns it into
        // milliseconds, e.g. 1700 becomes 1,700,000.
        this.timestamp = new Date(expiresSeconds * 1000L);
        if(this.appTitle == null)
        {
            // 900000 ms puts the deadline 15 minutes after expiry; with a non-null appTitle the
            // deadline stays null.
            this.deadline = new Date(this.timestamp.getTime() + 900000L);
        }
        // accessToken is checked here but never stored.
        Checks.checkNotNull(accessToken);
    }
}
