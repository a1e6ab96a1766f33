package bindings;

import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of res/layout/activity_profile_settings.xml, the settings screen of the profile tab.
 */
public final class ProfileSettingsBinding {
    public final ConstraintLayout root;
    public final LinearLayout licenseButton;
    public final SwitchCompat lightningAnalysisSwitch;
    public final SwitchCompat limitFpsSwitch;
    public final LinearLayout progressLayout;
    public final SwitchCompat pullCableWarningSwitch;
    public final LinearLayout signOutButton;
    public final SwitchCompat unsteadyCameraWarningSwitch;

    public ProfileSettingsBinding(ConstraintLayout root, LinearLayout licenseButton,
                                  SwitchCompat lightningAnalysisSwitch, SwitchCompat limitFpsSwitch,
                                  LinearLayout progressLayout, SwitchCompat pullCableWarningSwitch,
                                  LinearLayout signOutButton, SwitchCompat unsteadyCameraWarningSwitch) {
        this.root = root;
        this.licenseButton = licenseButton;
        this.lightningAnalysisSwitch = lightningAnalysisSwitch;
        this.limitFpsSwitch = limitFpsSwitch;
        this.progressLayout = progressLayout;
        this.pullCableWarningSwitch = pullCableWarningSwitch;
        this.signOutButton = signOutButton;
        this.unsteadyCameraWarningSwitch = unsteadyCameraWarningSwitch;
    }

    public final ConstraintLayout getRoot() {
        return root;
    }
}
