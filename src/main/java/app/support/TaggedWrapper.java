/*
 * Multi-purpose wrapper whose int tag decides what payload holds and which methods apply. Tag 22
 * holds a copied Bundle of notification data, read through the key lookup, localization and
 * parsing helpers. Tag 24 holds a LoginActivity for savePassword, and tag 11 a ContentInfo for
 * toString. Tags 14 and 16 start with an empty list or map, the map filled by putMapValues.
 * Methods cast payload without checking the tag, so calling one on the wrong kind throws
 * ClassCastException.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;

import app.ads.Account2;
import app.callbacks.UiActionRunnable;
import app.ui.AppointmentsFragment;

import com.belvodor.vypiios.activities.LoginActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import security.PasswordCipher;

public class TaggedWrapper
{
	public int type;
	public Object payload;

	/**
	 * Generic constructor: the caller picks a tag matching the payload, for example a Context for
	 * getAppLabel.
	 */
	public TaggedWrapper(int type, Object value){
		this.type = type;
		payload = value;
	}

	/**
	 * Tags other than 14 and 16 leave payload null.
	 */
	public TaggedWrapper(int type){
		this.type = type;

		// Tags 14 and 16 get an empty list or map; tag 9 and the use-case configuration (tag 7)
		// are in TaggedWrapperLibraryCases.
		switch (type) {
			case 14:
				payload = new CopyOnWriteArrayList();
				break;

			case 16:
				payload = new HashMap();
				break;
		}
	}

	public TaggedWrapper(Bundle bundle){
		type = 22;

		// Copies the bundle, so later additions or removals on the caller's bundle don't change
		// these params.
		payload = new Bundle(bundle);
	}

	public TaggedWrapper(LoginActivity loginActivity){
		type = 24;

		payload = loginActivity;
	}

	public TaggedWrapper(AppointmentsFragment appointmentsFragment){
		type = 25;

		payload = appointmentsFragment;
	}

	public TaggedWrapper(ContentInfo contentInfo){
		type = 11;

		// A null ContentInfo throws NullPointerException here, before anything is stored.
		contentInfo.getClass();

		payload = (ContentInfo)contentInfo;
	}

	public static boolean isLocalNotification(Bundle bundle) {
		// True when either gcm.n.e or its legacy form gcm.notification.e holds exactly "1". A
		// missing key gives null and counts as false.
		return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
	}

	public static String stripNotificationPrefix(String str) {
		// Drops the six-character gcm.n. prefix for log output, so gcm.n.title becomes title.
		// Other keys pass through unchanged.
		return str.startsWith("gcm.n.") ? str.substring(6) : str;
	}

	/**
	 * A literal value under key wins. Otherwise key_loc_key names a string resource, formatted
	 * with key_loc_args when present. Null tells the caller to use its default: no loc key, an
	 * unknown resource, or arguments that don't fit.
	 */
	public final String getLocalizedMessage(Resources resources, String packageName, String key) {
		String notificationValue = getNotificationValue(key);

		if (!TextUtils.isEmpty(notificationValue)) {
			return notificationValue;
		}

		String locKey = getNotificationValue(key.concat("_loc_key"));

		if (TextUtils.isEmpty(locKey)) {
			return null;
		}

		int identifier = resources.getIdentifier(locKey, "string", packageName);

		// getIdentifier returns 0 when no string resource of that name exists in the package.
		if (identifier == 0) {
			Log.w(
					"NotificationParams",
					stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used."
			);

			return null;
		}

		JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));

		if (jsonArray == null) {
			return resources.getString(identifier);
		}

		// optString converts each element to its string form, so [3,"x"] yields {"3","x"}.
		int length = jsonArray.length();
		String[] formatArgs = new String[length];
		for (int i = 0; i < length; i++) {
			formatArgs[i] = jsonArray.optString(i);
		}

		try {
			String string = resources.getString(identifier, formatArgs);

			return string;
		} catch (MissingFormatArgumentException e) {
			Log.w(
					"NotificationParams",
					"Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(formatArgs) + " Default value will be used.",
					e
			);

			return null;
		}
	}

	/**
	 * Looks up str directly. For a gcm.n. key that is absent, it tries the gcm.notification. form,
	 * so gcm.n.title becomes gcm.notification.title. If neither exists it keeps the short key, and
	 * the result is null.
	 */
	public final String getNotificationValue(String str) {
		Bundle bundleExtra = (Bundle)payload;

		String lookupKey = str;

		// Fall back to the legacy "gcm.notification." prefix when the short key is absent
		if (!bundleExtra.containsKey(str) && str.startsWith("gcm.n.")) {
			String legacyKey;

			if (!str.startsWith("gcm.n.")) {
				legacyKey = str;
			} else {
				legacyKey = str.replace("gcm.n.", "gcm.notification.");
			}

			if (((Bundle)payload).containsKey(legacyKey)) {
				lookupKey = legacyKey;
			}
		}

		// Bundle.getString gives null when the key is missing or its value isn't a String.
		return bundleExtra.getString(lookupKey);
	}

	/**
	 * Returns a copy keeping only keys that start with google.c.a. or equal from.
	 */
	public final Bundle filterExtras(){
		Bundle bundle = new Bundle((Bundle)payload);

		// Iterates the original's keys while removing from the copy, so the set being iterated is
		// never modified.
		for (String key : ((Bundle)payload).keySet())
		{
			boolean keep = true;

			if (!key.startsWith("google.c.a.") && !key.equals("from")) {
				keep = false;
			}

			if (!keep) {
				bundle.remove(key);
			}
		}

		return bundle;
	}

	/**
	 * "1" means true. Anything else goes to Boolean.parseBoolean, true only for "true" ignoring
	 * case. A missing value gives false.
	 */
	public final boolean getBoolean(String str){
		String notificationValue = getNotificationValue(str);

		if (!"1".equals(notificationValue)) {
			return Boolean.parseBoolean(notificationValue);
		}

		return true;
	}

	/**
	 * "12" gives 12. A missing or empty value gives null. "1.5" logs a warning and gives null.
	 */
	public final Integer getInteger(String str){
		String notificationValue = getNotificationValue(str);

		if (!TextUtils.isEmpty(notificationValue)) {
			try {
				return Integer.parseInt(notificationValue);
			} catch (NumberFormatException unused) {
				Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(str) + "(" + notificationValue + ") into an int");
			}
		}

		return null;
	}

	public final CharSequence getAppLabel(String str) throws PackageManager.NameNotFoundException {
		// Needs a Context payload. Throws NameNotFoundException when package str isn't installed.
		ApplicationInfo applicationInfo = ((Context)payload).getPackageManager().getApplicationInfo(str, 0);
		return ((Context)payload).getPackageManager().getApplicationLabel(applicationInfo);
	}

	@Override
	public final String toString(){
		// Only tag 11 gets a custom string; every other tag uses Object.toString.
		switch (type) {
			case 11:
				return "ContentInfoCompat{" + ((ContentInfo)payload) + "}";
			default:
				return super.toString();
		}
	}

	/**
	 * Copies each entry into the Map payload (tag 16). Primitive arrays are boxed, so stored
	 * values are only boxed scalars, strings, or boxed or String arrays. Null values are stored as
	 * null.
	 */
	public final void putMapValues(HashMap hashMap){
		for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
			String str = (String)entry.getKey();
			Object value = entry.getValue();

			if (value == null) {
				((Map)payload).put(str, null);

				continue;
			}

			java.lang.Class<?> cls = value.getClass();

			// Exact class matches, which these final types make equivalent to instanceof. These
			// values are stored as they are.
			if (cls == Boolean.class
					|| cls == Byte.class
					|| cls == Integer.class
					|| cls == Long.class
					|| cls == Float.class
					|| cls == Double.class
					|| cls == String.class
					|| cls == Boolean[].class
					|| cls == Byte[].class
					|| cls == Integer[].class
					|| cls == Long[].class
					|| cls == Float[].class
					|| cls == Double[].class
					|| cls == String[].class) {
				((Map)payload).put(str, value);
			}

			else if (cls == boolean[].class) {
				boolean[] values = (boolean[])value;

				// For example, {true,false} becomes Boolean[]{TRUE,FALSE}, a new array independent
				// of the source.
				Boolean[] boxed = new Boolean[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Boolean.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}

			else if (cls == byte[].class) {
				byte[] values = (byte[])value;

				Byte[] boxed = new Byte[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Byte.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}

			else if (cls == int[].class) {
				int[] values = (int[])value;

				Integer[] boxed = new Integer[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Integer.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}

			else if (cls == long[].class) {
				long[] values = (long[])value;

				Long[] boxed = new Long[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Long.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}

			else if (cls == float[].class) {
				float[] values = (float[])value;

				Float[] boxed = new Float[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Float.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}

			else {
				// Reached for any type not matched above. Entries copied before the bad key stay
				// in the map.
				if (cls != double[].class) {
					throw new IllegalArgumentException("Key " + str + "has invalid type " + cls);
				}

				double[] values = (double[])value;

				Double[] boxed = new Double[values.length];
				for (int i = 0; i < values.length; i++) {
					boxed[i] = Double.valueOf(values[i]);
				}
				((Map)payload).put(str, boxed);
			}
		}
	}

	/**
	 * Requires a LoginActivity payload (tag 24). Clears the dialog, sets account2 as current and
	 * stores the auth hash. It then posts a UiActionRunnable with code 29 and the server URL to
	 * the RTC handler, and finally saves the encrypted password under the account id.
	 */
	public final void savePassword(String str, Account2 account2, String password)
	{
		((LoginActivity)payload).dialog = null;

		((LoginActivity)payload).app.setCurrentAppointment(account2);

		((LoginActivity)payload).app.appointments.saveAuthHash(str);

		((LoginActivity)payload).app.rtcManager.mainHandler.post(new UiActionRunnable(29, ((LoginActivity)payload).app.rtcManager, account2.serverUrl));

		// A failure here is only logged. The login steps above have already taken effect, so only
		// the stored password is missing.
		try {
			String encoded = PasswordCipher.encrypt((LoginActivity)payload, password);
			SharedPreferences.Editor editor = ((LoginActivity)payload).app.appointments.prefs.edit();
			editor.putString(account2.id, encoded);
			editor.apply();
		} catch (Exception e) {
			Log.e("LoginActivity", "Failed to save password");
		}
	}

	/**
	 * Parses the value as a JSON array. Returns null when it is missing, empty or malformed;
	 * malformed input also logs a warning.
	 */
	public final JSONArray getJsonArray(String str) {
		String notificationValue = getNotificationValue(str);

		if (TextUtils.isEmpty(notificationValue)) {
			return null;
		}
		try {
			return new JSONArray(notificationValue);
		} catch (JSONException unused) {
			Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(str) + ": " + notificationValue + ", falling back to default");
			return null;
		}
	}

}
