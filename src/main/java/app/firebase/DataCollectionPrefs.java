/*
 * Decides once, at construction, whether data collection is enabled. A value stored under the key
 * in the per-name shared preferences file wins; otherwise the app manifest's meta-data entry with
 * the same key is used; otherwise the result is true. The result is kept in a final field, so
 * later changes to either source do not affect an existing instance.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.app.g_2;

import app.support.ContextProvider;

/** Reads data-collection preference, if available. */
public final class DataCollectionPrefs {
    private static final String DEFAULT_DATA_COLLECTION_ENABLED_PREFS_NAME =
        "firebase_data_collection_default_enabled";

    public final boolean dataCollectionEnabled;

    public DataCollectionPrefs(Context context, String name) {
        // Static read kept for its class-initialisation side effect
        Object ignored = g_2.a;
        Context storageContext = ContextProvider.getApplicationContext(context);
        SharedPreferences preferences = storageContext
                .getSharedPreferences("com.google.firebase.common.prefs:" + name, Context.MODE_PRIVATE);
        // Stays true when neither the preferences file nor the manifest holds the key, or when a
        // null check below fails.
        boolean enabled = true;

        // contains is checked first so that a stored false is told apart from a missing key; the
        // default passed to getBoolean is then never used.
        if (preferences.contains(DEFAULT_DATA_COLLECTION_ENABLED_PREFS_NAME)) {
            enabled = preferences.getBoolean(DEFAULT_DATA_COLLECTION_ENABLED_PREFS_NAME, true);
        } else {
            // Try get the value from manifest if no saved preference
            try {
                // If the package lookup throws NameNotFoundException, the exception is swallowed
                // and enabled keeps its current value of true.
                PackageManager packageManager = storageContext.getPackageManager();

                if (!(packageManager == null)) {
                    ApplicationInfo metadata = packageManager.getApplicationInfo(
                            storageContext.getPackageName(), PackageManager.GET_META_DATA);

                    if (metadata != null) {
                        BaseBundle metaData = metadata.metaData;
                        if (metaData != null && metaData.containsKey(DEFAULT_DATA_COLLECTION_ENABLED_PREFS_NAME)) {
                            enabled = metadata.metaData.getBoolean(DEFAULT_DATA_COLLECTION_ENABLED_PREFS_NAME);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException error) {}
        }

        dataCollectionEnabled = enabled;
    }
}
