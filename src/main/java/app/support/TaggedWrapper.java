package app.support;

import android.content.SharedPreferences;
import android.util.Log;

import app.ads.Account2;
import app.callbacks.UiActionRunnable;
import app.ui.AppointmentsFragment;

import com.belvodor.vypiios.activities.LoginActivity;

import security.PasswordCipher;

/**
 * Holds one payload whose kind is named by type. Each method casts payload to the kind it expects,
 * so calling a method meant for another tag throws ClassCastException.
 */
public class TaggedWrapper
{
	public int type;
	public Object payload;

	public TaggedWrapper(int type, Object value){
		this.type = type;
		payload = value;
	}

	public TaggedWrapper(LoginActivity loginActivity){
		type = 24;

		payload = loginActivity;
	}

	public TaggedWrapper(AppointmentsFragment appointmentsFragment){
		type = 25;

		payload = appointmentsFragment;
	}

	public final void savePassword(String str, Account2 account2, String password)
	{
		((LoginActivity)payload).dialog = null;

		((LoginActivity)payload).app.setCurrentAppointment(account2);

		((LoginActivity)payload).app.appointments.saveAuthHash(str);

		((LoginActivity)payload).app.rtcManager.mainHandler.post(new UiActionRunnable(29, ((LoginActivity)payload).app.rtcManager, account2.serverUrl));

		// An exception from encoding or the editor is only logged; the steps above have already
		// run.
		try {
			String encoded = PasswordCipher.encrypt((LoginActivity)payload, password);
			SharedPreferences.Editor editor = ((LoginActivity)payload).app.appointments.prefs.edit();
			editor.putString(account2.id, encoded);
			editor.apply();
		} catch (Exception e) {
			Log.e("LoginActivity", "Failed to save password");
		}
	}


}
