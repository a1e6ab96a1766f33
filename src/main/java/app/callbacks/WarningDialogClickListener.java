/*
 * Carries out the answer to a yes/no dialog about the shaky-camera or pull-cable warning, using
 * the state the warning had when the dialog opened. Codes 0 and 2 are the no answers and set the
 * pull-cable or unsteady-camera switch back to that state. Code 1 and any other code are the yes
 * answers and store the negated state for the pull-cable or unsteady-camera warning in
 * SharedPreferences and in the in-memory settings.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import app.media.AppPreferences;

import com.belvodor.vypiios.activities.ProfileSettingsActivity;

public final class WarningDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ProfileSettingsActivity activity;
    public final boolean enabled;

    public WarningDialogClickListener(ProfileSettingsActivity paramProfileSettingsActivity,
                                      boolean paramBoolean, int paramInt) {
        this.action = paramInt;
        this.activity = paramProfileSettingsActivity;
        this.enabled = paramBoolean;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.action) {
            default: {
                ProfileSettingsActivity profileSettingsActivity2 = this.activity;
                AppPreferences appPreferences2 = profileSettingsActivity2.app.appointments;
                // The captured value is negated instead of re-reading settings, so a second yes
                // from an outdated dialog writes the same value again and doesn't flip it back.
                boolean bool5 = !this.enabled;
                SharedPreferences.Editor editor2 = appPreferences2.prefs.edit();
                editor2.putBoolean("showUnsteadyCameraWarning", bool5);
                editor2.apply();
                appPreferences2.settings.showUnsteadyCameraWarning = bool5;
                return;
            }
            // Only the switch is set on this path; no preference is written.
            case 2:
                ((SwitchCompat) this.activity.binding.unsteadyCameraWarningSwitch).setChecked(this.enabled);
                return;
            case 1: {
                ProfileSettingsActivity profileSettingsActivity = this.activity;
                AppPreferences appPreferences = profileSettingsActivity.app.appointments;
                boolean bool1 = !this.enabled;
                SharedPreferences.Editor editor = appPreferences.prefs.edit();
                editor.putBoolean("showPullCableWarning", bool1);
                editor.apply();
                appPreferences.settings.showPullCableWarning = bool1;
                return;
            }
            case 0:
                ((SwitchCompat) this.activity.binding.pullCableWarningSwitch).setChecked(this.enabled);
        }
    }
}
