/*
 * Wraps the app's private SharedPreferences file. The constructor opens the file, wipes it when
 * any root indicator is found, and then copies display and player options into a PlayerSettings
 * snapshot. The other methods each read or write a small set of keys: the auth hash, the host, the
 * "accounts" JSON array, and per-account viewports stored as JSON arrays under "viewport_" plus
 * the account id. Every write here uses apply() except the wipe, which uses commit().
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.ads.Account2;
import app.callbacks.UiActionRunnable;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The context passed in must be the BelvodorOS application, or the constructor throws
 * ClassCastException.
 */
public final class AppPreferences {
    public static final int DEFAULT_FLAGS = 0;

    public final BelvodorOS app;
    public final SharedPreferences prefs;
    /**
     * Filled once in the constructor. In this class, only setLastOrientationLandscape keeps it in
     * step with a later write.
     */
    public final PlayerSettings settings;

    public AppPreferences(Context context) {
        app = (BelvodorOS) context;
        prefs = context.getSharedPreferences(
                app.getString(R.string.preferenceFile),
                Context.MODE_PRIVATE);
        // The check runs before settings is built, so after a wipe every getBoolean and getInt
        // below falls back to its default.
        boolean isRooted = isRootedDevice();
        if (isRooted) {
            Log.e("m", "ROOTED DEVICE DETECTED");
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            // commit() writes synchronously, unlike the apply() calls in the rest of this class.
            editor.commit();
        }
        // Each second argument is the value used when the key is absent. For example, on an empty
        // file maxDeviceResolution reads 3 and showUnsteadyCameraWarning reads true, while
        // showPullCableWarning is true only when Build.MANUFACTURER equals the listed name.
        settings = new PlayerSettings(
                prefs.getBoolean("showNavBar", false),
                prefs.getBoolean("showUnsteadyCameraWarning", true),
                prefs.getBoolean(
                        "showPullCableWarning",
                        "OnePlus".equals(Build.MANUFACTURER)),
                prefs.getBoolean("lastOrientationLandscape", true),
                prefs.getInt("maxDeviceResolution", 3),
                prefs.getBoolean("showLightningAnalysis", true),
                prefs.getBoolean("limitFps", false),
                // The phone layout unless the screen is a tablet's (at least 600 dp on its
                // shorter side).
                prefs.getBoolean("phoneLayout",
                        context.getResources().getConfiguration().smallestScreenWidthDp < 600),
                prefs.getBoolean("systemRecording", false));
    }

    /**
     * Returns true at the first of three checks that matches: build tags containing "test-keys",
     * an existing file at any listed su or Superuser path, or `which su` printing at least one
     * line. Any Throwable from launching or reading the process counts as false.
     */
    private boolean isRootedDevice() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys"))
            return true;
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths)
            if (new File(path).exists())
                return true;
        Process process = null;
        try {
            // The command is passed as an argument array, so no shell runs. Only whether a first
            // output line exists matters.
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null)
                return true;
            else
                return false;
        } catch (Throwable ignored) {
            return false;
        } finally {
            // The child process is destroyed on the early returns too, because finally runs after
            // either return.
            if (process != null)
                process.destroy();
        }
    }

    public void saveAuthHash(String authHash) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("authHash", authHash);
        editor.apply();
    }

    /**
     * Parses the "accounts" JSON array into Account2 objects, and gives an empty list when the key
     * is missing or empty. On a JSONException the accounts read so far are kept. For example, a
     * three-element array whose second element is not an object returns one account.
     */
    public ArrayList<Account2> getAccounts() {
        ArrayList<Account2> result = new ArrayList<>();
        SharedPreferences prefs = app.getSharedPreferences(
                app.getString(R.string.preferenceFile),
                Context.MODE_PRIVATE);
        String accountsStr = prefs.getString("accounts", null);
        if (accountsStr != null && accountsStr.length() > 0) {
            try {
                JSONArray accountsJson = new JSONArray(accountsStr);
                for (int i = 0; i < accountsJson.length(); ++i)
                    result.add(new Account2(accountsJson.getJSONObject(i)));
            } catch (JSONException e) {
                Log.e("m", "Failed to get accounts from DeviceStorage: " + e.getMessage());
            }
        }
        return result;
    }

    public String getAuthHash() {
        return prefs.getString("authHash", null);
    }

    /**
     * Returns null when nothing is stored or the text does not parse, and an empty list when the
     * stored text is empty. Otherwise it returns one float per element, so "[0,0.5,1,1]" gives
     * [0.0, 0.5, 1.0, 1.0].
     */
    public ArrayList<Float> getViewport(String accountId) {
        String viewportStr = prefs.getString("viewport_" + accountId, null);
        ArrayList<Float> result;
        if (viewportStr == null)
            result = null;
        else if (viewportStr.length() == 0)
            result = new ArrayList<>();
        else {
            result = new ArrayList<>();
            try {
                JSONArray viewportJson = new JSONArray(viewportStr);
                for (int i = 0; i < viewportJson.length(); ++i)
                    result.add((float) viewportJson.getDouble(i));
            } catch (JSONException e) {
                // A partly read array is dropped as a whole, unlike in getAccounts.
                result = null;
            }
        }
        return result;
    }

    /**
     * Stores the external display's viewport of an account (left, top, right, bottom) in the
     * format getViewport reads. A value JSON can't hold (NaN, infinite) leaves the stored one as
     * it was.
     */
    public void setViewport(String accountId, List<Float> viewport) {
        JSONArray viewportJson = new JSONArray();
        try {
            for (Float edge : viewport)
                viewportJson.put(edge.doubleValue());
        } catch (JSONException e) {
            Log.e("AppPreferences", "Viewport not stored: " + viewport);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("viewport_" + accountId, viewportJson.toString());
        editor.apply();
    }

    /**
     * Filters the account out of the stored list with MatchPredicate mode 0, which matches
     * Account2.id. It hands the remaining list to UiActionRunnable, whose run() executes on the
     * calling thread. Then it removes the account's viewport key and the key named by the bare id,
     * in two separate apply() batches.
     */
    public void removeAccount(String accountId) {
        ArrayList<Account2> accounts = getAccounts();
        accounts.removeIf(new MatchPredicate(accountId, 0));
        new UiActionRunnable(18, this, accounts).run();

        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor viewportEditor = prefs.edit();
        viewportEditor.remove("viewport_" + accountId);
        viewportEditor.apply();

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(accountId);
        editor.apply();
    }

    public void clearAuthHash() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("authHash");
        editor.apply();
    }

    public void clearHost() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("host");
        editor.apply();
    }

    public void setLastOrientationLandscape(boolean landscape) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lastOrientationLandscape", landscape);
        editor.apply();
        // The in-memory snapshot is updated as well, since settings is never reloaded from prefs
        // after construction.
        settings.lastOrientationLandscape = landscape;
    }
}
