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
 * Library copies cut unchanged from TaggedWrapper: its library interfaces (R8 names that exist
 * nowhere) and the members that implement them or name such types (appcompat menu hover
 * callbacks, ContentInfoCompat's compat methods, CameraX use-case config, socket.io-client
 * Manager reconnect callback, media3 AudioAttributes, window-insets listener, ...), and tag 9 and
 * the default of the int constructor. The members that compile (firebase-messaging
 * NotificationParams, work Data.Builder value checks, the ContentInfo holder) are in TaggedWrapper.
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


	public TaggedWrapperLibraryCases(Context context){
		type = 18;
		payload = new MultiTypeHolder(context, 16);
	}


	public TaggedWrapperLibraryCases(v8.c_2 quirks){
		type = 5;

		payload = quirks.b(r.g_2.class);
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


	@Override
	public final r0_2 e(){
		return new r0_2(g1_2.d((b1_2)payload));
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
