package com.belvodor.vypiios.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.android.R;

/**
 * The licences screen opened from the settings.
 */
public class ProfileSettingsLicenseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.licenses);
        setContentView(R.layout.activity_profile_settings_license);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
