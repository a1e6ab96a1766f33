/*
 * Handles taps on the profile settings screen, with action choosing the setting. The default
 * toggles limitFps and action 4 toggles showLightningAnalysis, each writing the new value to
 * SharedPreferences and to the in-memory settings copy. Actions 2 and 3 change nothing themselves:
 * they open a yes/no dialog whose answers WarningDialogClickListener carries out. Action 0 signs
 * out and action 1 opens the license screen.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.media.AppPreferences;
import app.media.OverlayDialogs;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ProfileSettingsActivity;
import com.belvodor.vypiios.activities.ProfileSettingsLicenseActivity;

public final class ProfileSettingsClickListener implements View.OnClickListener {

    public final int action;
    public final ProfileSettingsActivity activity;

    public ProfileSettingsClickListener(ProfileSettingsActivity paramProfileSettingsActivity, int paramInt) {
        this.action = paramInt;
        this.activity = paramProfileSettingsActivity;
    }

    public void onClick(View paramView) {
        int messageRes1;
        int messageRes2;
        switch (this.action) {
            // Any action outside 0 to 4 also lands here and toggles limitFps.
            default:
                ProfileSettingsActivity profileSettingsActivity4 = this.activity;
                AppPreferences appPreferences6 = profileSettingsActivity4.app.appointments;
                // The new value is the negation of the cached setting, so the cache must match the
                // stored preference; apply writes to disk in the background while the field is
                // updated right after.
                boolean bool6 = !appPreferences6.settings.limitFps;
                SharedPreferences.Editor editor6 = appPreferences6.prefs.edit();
                editor6.putBoolean("limitFps", bool6);
                editor6.apply();
                appPreferences6.settings.limitFps = bool6;
                return;
            case 4:
                ProfileSettingsActivity profileSettingsActivity3 = this.activity;
                AppPreferences appPreferences5 = profileSettingsActivity3.app.appointments;
                boolean bool5 = !appPreferences5.settings.showLightningAnalysis;
                SharedPreferences.Editor editor5 = appPreferences5.prefs.edit();
                editor5.putBoolean("showLightningAnalysis", bool5);
                editor5.apply();
                appPreferences5.settings.showLightningAnalysis = bool5;
                return;
            case 2:
                ProfileSettingsActivity profileSettingsActivity2 = this.activity;
                boolean bool3 = profileSettingsActivity2.app.appointments.settings.showUnsteadyCameraWarning;
                // The question offers to disable the warning when it is on and to enable it when
                // it is off.
                if (bool3) {
                    messageRes1 = R.string.disable_option_question;
                } else {
                    messageRes1 = R.string.enable_option_question;
                }
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(profileSettingsActivity2.getString(R.string.shaky_camera_warning_info));
                stringBuilder2.append("\n\n");
                stringBuilder2.append(profileSettingsActivity2.getString(messageRes1));
                // Both listeners get the current state: no (code 2) sets the switch back to it,
                // and yes (code 3, the default branch there) stores its negation as
                // showUnsteadyCameraWarning.
                OverlayDialogs.showDialog(stringBuilder2.toString(), profileSettingsActivity2.getString(R.string.no), new WarningDialogClickListener(profileSettingsActivity2, bool3, 2), profileSettingsActivity2.getString(R.string.yes), new WarningDialogClickListener(profileSettingsActivity2, bool3, 3), profileSettingsActivity2);
                return;
            case 3:
                ProfileSettingsActivity profileSettingsActivity1 = this.activity;
                boolean bool4 = profileSettingsActivity1.app.appointments.settings.showPullCableWarning;
                if (bool4) {
                    messageRes2 = R.string.disable_option_question;
                } else {
                    messageRes2 = R.string.enable_option_question;
                }
                StringBuilder stringBuilder1 = new StringBuilder();
                stringBuilder1.append(profileSettingsActivity1.getString(R.string.pull_cable_warning_info));
                stringBuilder1.append("\n\n");
                stringBuilder1.append(profileSettingsActivity1.getString(messageRes2));
                // The pull-cable warning follows the same pattern: code 0 resets
                // pullCableWarningSwitch and code 1 stores the negated showPullCableWarning.
                OverlayDialogs.showDialog(stringBuilder1.toString(), profileSettingsActivity1.getString(R.string.no), new WarningDialogClickListener(profileSettingsActivity1, bool4, 0), profileSettingsActivity1.getString(R.string.yes), new WarningDialogClickListener(profileSettingsActivity1, bool4, 1), profileSettingsActivity1);
                return;
            case 0:
                // Signing out is the socket listener's logout: the auth hash and host are cleared,
                // the socket disconnects and the login screen opens.
                this.activity.app.rtcManager.listener.onForceLogout();
                return;
            case 1:
                this.activity.startActivity(new Intent(this.activity, ProfileSettingsLicenseActivity.class));
        }
    }
}
