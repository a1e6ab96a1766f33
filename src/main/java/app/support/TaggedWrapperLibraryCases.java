package app.support;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.h2_2;
import androidx.appcompat.widget.k1_2;
import androidx.appcompat.widget.y3_2;
import app.ads.Account2;
import app.callbacks.UiActionRunnable;
import app.media.TaskRunner;
import app.ui.AppointmentsFragment;
import com.belvodor.vypiios.activities.LoginActivity;
import i.o_2;
import i.q_2;
import i7.t4_2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import je.m_2;
import org.json.JSONArray;
import org.json.JSONException;
import s1.k2_2;
import s1.z_2;
import v.i0_2;
import v.n_2;
import vision.frame.MultiTypeHolder;
import x.a1_2;
import x.b1_2;
import x.g1_2;
import x.r0_2;
import x.x1_2;

/**
 * Library copies cut unchanged from TaggedWrapper: every member but the LoginActivity (type 24)
 * and AppointmentsFragment (type 25) parts: the library classes merged into it (appcompat
 * ContentInfoCompat and menu hover callbacks, CameraX use-case config builder,
 * firebase-messaging NotificationParams, work Data.Builder value checks, socket.io-client
 * Manager reconnect callback, media3 AudioAttributes, window-insets listener, ...).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are TaggedWrapper's.
 */
public class TaggedWrapperLibraryCases
		implements k1_2, y3_2, h2_2, x1_2, s1.g_2, z_2
{
	public int type;
	public Object payload;

	public TaggedWrapperLibraryCases(int type, Object value){
		this.type = type;
		payload = value;
	}


	public TaggedWrapperLibraryCases(int type){
		this.type = type;

		// Only tags 9, 14 and 16 keep their tag; any other value becomes tag 7.
		switch (type) {
			case 9:
				payload = d0.b_2.a(d0.a_2.class);
				break;

			case 14:
				payload = new CopyOnWriteArrayList();
				break;

			case 16:
				payload = new HashMap();
				break;

			default:
				// Any other tag starts a use case configuration on a fresh options bundle
				this.type = 7;
				payload = b1_2.k();
				applyTargetDefaults();
				break;
		}
	}

	public TaggedWrapperLibraryCases(j1.l_2 owner){
		type = 10;

		payload = owner;
	}

	public TaggedWrapperLibraryCases(Bundle bundle){
		type = 22;

		// Copies the mapping, so later puts or removes on the caller's bundle are not seen here.
		payload = new Bundle(bundle);
	}

	public TaggedWrapperLibraryCases(Context context){
		type = 18;
		payload = new MultiTypeHolder(context, 16);
	}


	public TaggedWrapperLibraryCases(v8.c_2 quirks){
		type = 5;

		payload = quirks.b(r.g_2.class);
	}


	public TaggedWrapperLibraryCases(ContentInfo contentInfo){
		type = 11;

		// Throws NullPointerException at once on null input.
		contentInfo.getClass();

		payload = (ContentInfo)contentInfo;
	}

	public TaggedWrapperLibraryCases(b1_2 config){
		type = 7;

		payload = config;

		applyTargetDefaults();
	}

	// Checks the configured target class and fills in the target class and a unique target name
	private void applyTargetDefaults(){
		Object value;

		// An IllegalArgumentException from the lookup counts as an unset option.
		try {
			value = ((g1_2)payload).h(c0.k_2.N);
		} catch (IllegalArgumentException unused) {
			value = null;
		}

		Class<?> targetClass = (Class<?>) value;

		// An unset target class, or i0_2, is accepted and then written as i0_2; any other class
		// throws.
		if (targetClass != null && !targetClass.equals(i0_2.class)) {
			throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
		}

		((b1_2)payload).n(c0.k_2.N, i0_2.class);

		Object targetName;

		try {
			targetName = ((g1_2)payload).h(c0.k_2.M);
		} catch (IllegalArgumentException unused) {
			targetName = null;
		}

		// A name is generated only when none is set, for example "v.i0_2-" followed by a
		// 36-character random UUID.
		if (targetName == null) {
			String canonicalName = i0_2.class.getCanonicalName();
			UUID uuid = UUID.randomUUID();

			((b1_2)payload).n(c0.k_2.M, canonicalName + "-" + uuid);
		}
	}

	public TaggedWrapperLibraryCases(k2.e_2 attributes){
		type = 13;

		AudioAttributes.Builder contentType = new AudioAttributes.Builder().setContentType(attributes.a);
		contentType.setFlags(attributes.b);
		int sdkInt = n2.x_2.a;

		contentType.setUsage(attributes.c);

		// Field d is applied only from level 29 and e only from level 32; on lower levels they are
		// dropped.
		if (sdkInt >= 29) {
			k2.c_2.a(contentType, attributes.d);
		}

		if (sdkInt >= 32) {
			k2.d_2.a(contentType, attributes.e);
		}

		payload = contentType.build();
	}

	/**
	 * The int only selects this overload and is ignored.
	 */
	public TaggedWrapperLibraryCases(k2.e_2 attributes, int unused){
		this(attributes);
	}

	/**
	 * True only when the "e" flag is "1" under either "gcm.n.e" or "gcm.notification.e".
	 */
	public static boolean isLocalNotification(Bundle bundle) {
		return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
	}

	public static String stripNotificationPrefix(String str) {
		// "gcm.n.title" becomes "title"; 6 is the length of "gcm.n.". Other keys come back
		// unchanged.
		return str.startsWith("gcm.n.") ? str.substring(6) : str;
	}




	@Override
	public final ClipData a(){
		return ((ContentInfo)payload).getClip();
	}

	public final b5.e_2 toMessage(){
		b5.e_2 data = new b5.e_2((Map)payload);

		b5.e_2.b(data);

		return data;
	}

	@Override
	public final void c(o_2 menu, q_2 item)
	{
		((i.i_2)payload).g.removeCallbacksAndMessages(null);

		// The null token clears every pending callback on g first. If menu is not listed, nothing
		// is posted.
		int index = -1;
		int size = ((i.i_2)payload).i_3.size();
		for (int position = 0; position < size; position++) {
			if (menu == ((i.h_2) ((i.i_2)payload).i_3.get(position)).b) {
				index = position;

				break;
			}
		}

		if (index == -1) {
			return;
		}

		// Stays null when menu is the last entry.
		i.h_2 next = null;

		int i = index + 1;
		if (i < ((i.i_2)payload).i_3.size()) {
			next = (i.h_2) ((i.i_2) payload).i_3.get(i);
		}

		// Posted with menu as its token, so i() can cancel just this callback.
		i.g_2 runnable = new i.g_2(this, next, item, menu, 0);

		((i.i_2)payload).g.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200);
	}

	@Override
	public final a1_2 d(){
		return (b1_2)payload;
	}

	@Override
	public final int f(){
		return ((ContentInfo)payload).getFlags();
	}

	@Override
	public final ContentInfo g()
	{
		return (ContentInfo)payload;
	}

	@Override
	public final int getSource(){
		return ((ContentInfo)payload).getSource();
	}

	public final void onReconnectResult(n_2 error)
	{
		if (error != null) {
			m_2.r.fine("reconnect attempt error");

			((m_2)((je.e_2)((TaskRunner)payload).b).b).e = false;

			((m_2)((je.e_2)((TaskRunner)payload).b).b).B();

			((m_2)((je.e_2)((TaskRunner)payload).b).b).d("reconnect_error", error);

			return;
		}

		// d is read before it is reset to 0 and is sent as the argument of "reconnect".
		m_2.r.fine("reconnect success");

		Object[] args = new Object[1];
		m_2 socketManager = (m_2)((je.e_2)((TaskRunner)payload).b).b;

		ie.a_2 heartbeat = socketManager.h;

		int i = heartbeat.d;

		socketManager.e = false;

		heartbeat.d = 0;

		args[0] = i;

		((m_2)((je.e_2)((TaskRunner)payload).b).b).d("reconnect", args);
	}

	@Override
	public final void i(o_2 menu, MenuItem menuItem){
		((i.i_2)payload).g.removeCallbacksAndMessages(menu);
	}

	/**
	 * Order: a literal value wins, then the key + "_loc_key" resource, formatted with key +
	 * "_loc_args" when present. Null means no value, no resource, or too few format arguments.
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

		// Identifier 0 means no string resource by that name exists in packageName.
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

		// If neither key is present, getString returns null.
		return bundleExtra.getString(lookupKey);
	}

	@Override
	public final r0_2 e(){
		return new r0_2(g1_2.d((b1_2)payload));
	}

	public final Bundle filterExtras(){
		Bundle bundle = new Bundle((Bundle)payload);

		// Loops over the original while removing from the copy. Only "from" and keys starting with
		// "google.c.a." are kept.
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
	 * "1" is true. Otherwise only "true" in any case is true; null and other text are false.
	 */
	public final boolean getBoolean(String str){
		String notificationValue = getNotificationValue(str);

		if (!"1".equals(notificationValue)) {
			return Boolean.parseBoolean(notificationValue);
		}

		return true;
	}

	/**
	 * "12" gives 12. Missing or empty text gives null, and so does "1.5", which is also logged.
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

	/**
	 * Throws NameNotFoundException when no package with that name is installed.
	 */
	public final CharSequence getAppLabel(String str) throws PackageManager.NameNotFoundException {
		ApplicationInfo applicationInfo = ((Context)payload).getPackageManager().getApplicationInfo(str, 0);
		return ((Context)payload).getPackageManager().getApplicationLabel(applicationInfo);
	}

	@Override
	public final k2_2 q(View view, k2_2 insets)
	{
		((n8.k_2)payload).m = insets.b();
		((n8.k_2)payload).n = insets.c();
		((n8.k_2)payload).o = insets.d();

		((n8.k_2)payload).f();
		// The insets it was given are returned.
		return insets;
	}

	@Override
	public final String toString(){
		// Only tag 11 prints its payload; the others use the Object default.
		switch (type) {
			case 11:
				return "ContentInfoCompat{" + ((ContentInfo)payload) + "}";
			default:
				return super.toString();
		}
	}

	/**
	 * Nulls, boxed scalars, Strings and their boxed arrays are stored as given. Primitive arrays
	 * are boxed, for example int[]{1,2} to Integer[]{1,2}. Any other type throws, and entries
	 * already copied stay.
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
	 * Null when the value is missing, empty or not a JSON array.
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

	public final void removeListener(u2.a_2 listener){
		// The list iterates a snapshot, so removal inside the loop does not disturb it. Every
		// holder whose b is listener, by identity, is flagged c and removed.
		for (c3.b_2 holder : (CopyOnWriteArrayList<c3.b_2>)payload) {
			if (holder.b == listener) {
				holder.c = true;

				((CopyOnWriteArrayList)payload).remove(holder);
			}
		}
	}
}
