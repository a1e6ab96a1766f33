package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.callbacks.ActivityStateCallback;
import app.callbacks.ProfileSettingsClickListener;
import app.media.PlayerSettings;
import bindings.ProfileSettingsBinding;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

/**
 * Settings of the profile tab: sign out, the licences, the two warning switches (each asks first),
 * the lighting analysis and the frame-rate limit. The switches start from the stored settings; a
 * progress row shows while the presentation manager reports work in progress.
 */
public class ProfileSettingsActivity extends AppCompatActivity {
    public BelvodorOS app;
    public ProfileSettingsBinding binding;
    public ActivityStateCallback stateCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings);
        app = (BelvodorOS) getApplication();

        View view = getLayoutInflater().inflate(R.layout.activity_profile_settings, null, false);
        int missingId = R.id.licenseButton;
        LinearLayout licenseButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.licenseButton);
        if (licenseButton != null) {
            missingId = R.id.lightningAnalysisSwitch;
            SwitchCompat lightningAnalysisSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.lightningAnalysisSwitch);
            if (lightningAnalysisSwitch != null) {
                missingId = R.id.limitFpsSwitch;
                SwitchCompat limitFpsSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.limitFpsSwitch);
                if (limitFpsSwitch != null) {
                    missingId = R.id.progressLayout;
                    LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.progressLayout);
                    if (progressLayout != null) {
                        missingId = R.id.pullCableWarningSwitch;
                        SwitchCompat pullCableWarningSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.pullCableWarningSwitch);
                        if (pullCableWarningSwitch != null) {
                            missingId = R.id.signOutButton;
                            LinearLayout signOutButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.signOutButton);
                            if (signOutButton != null) {
                                missingId = R.id.unsteadyCameraWarningSwitch;
                                SwitchCompat unsteadyCameraWarningSwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.unsteadyCameraWarningSwitch);
                                if (unsteadyCameraWarningSwitch != null) {
                                    binding = new ProfileSettingsBinding((ConstraintLayout) view, licenseButton,
                                            lightningAnalysisSwitch, limitFpsSwitch, progressLayout,
                                            pullCableWarningSwitch, signOutButton, unsteadyCameraWarningSwitch);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        setContentView(binding.getRoot());

        PlayerSettings settings = app.appointments.settings;
        binding.unsteadyCameraWarningSwitch.setChecked(settings.showUnsteadyCameraWarning);
        binding.pullCableWarningSwitch.setChecked(settings.showPullCableWarning);
        binding.lightningAnalysisSwitch.setChecked(settings.showLightningAnalysis);
        binding.limitFpsSwitch.setChecked(settings.limitFps);

        // The action codes are those of ProfileSettingsClickListener.
        binding.signOutButton.setOnClickListener(new ProfileSettingsClickListener(this, 0));
        binding.licenseButton.setOnClickListener(new ProfileSettingsClickListener(this, 1));
        binding.unsteadyCameraWarningSwitch.setOnClickListener(new ProfileSettingsClickListener(this, 2));
        binding.pullCableWarningSwitch.setOnClickListener(new ProfileSettingsClickListener(this, 3));
        binding.lightningAnalysisSwitch.setOnClickListener(new ProfileSettingsClickListener(this, 4));
        binding.limitFpsSwitch.setOnClickListener(new ProfileSettingsClickListener(this, 5));

        stateCallback = new ActivityStateCallback(this, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        app.sessionStore.addListener(stateCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        app.sessionStore.removeListener(stateCallback);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
