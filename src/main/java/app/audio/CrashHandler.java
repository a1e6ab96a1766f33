/*
 * Handles an uncaught exception by logging it, printing the stack trace and appending a fresh
 * LogCollector dump to the stored crash log.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvodor.vypiios.BelvodorOS;

import app.media.AppPreferences;

/**
 * Writes each uncaught exception's collected log into the "crashLog" preference. The context must
 * be a BelvodorOS.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final AppPreferences prefs;

    public CrashHandler(Context context) {
        BelvodorOS activity = (BelvodorOS) context;
        prefs = activity.appointments;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashReporterHandler", "APP CRASH:");
        e.printStackTrace();
        AppPreferences appPreferences = prefs;
        // prefs comes from the activity's appointments field and may be null, in which case
        // nothing is stored.
        if (appPreferences != null) {
            String string = LogCollector.collect(true).toString();

            SharedPreferences sharedPreferences = appPreferences.prefs;
            SharedPreferences.Editor editor = sharedPreferences.edit();

            StringBuilder crashLog = new StringBuilder();
            crashLog.append(sharedPreferences.getString("crashLog", ""));
            crashLog.append("\n");
            crashLog.append(string);

            editor.putString("crashLog", crashLog.toString());
            // commit writes synchronously, so the log is saved before the crashing process goes
            // down, unlike apply.
            editor.commit();
        }
    }
}
