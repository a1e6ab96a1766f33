/*
 * Reads the installed version code of the app's own package and returns it as a decimal string. If
 * the package manager cannot find the package, it logs an error and returns an empty string.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class AppVersionUtils
{
    public static final k5.l_2 logger = new k5.l_2("CommonUtils");

    public static String getAppVersionCode(Context context)
    {
        String str;
        try {
            String packageName = context.getPackageName();
            str = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            String message = "Exception thrown when trying to get app version ".concat(e.toString());
            k5.l_2 log = logger;
            // Logs only when the logger's tag is loggable at level 6 (Log.ERROR), so quiet builds
            // skip the message.
            if (Log.isLoggable((String) log.b, 6)) {
                Log.e("CommonUtils", log.s(message));
            }
            str = "";
        }
        return str;
    }
}
