package com.belvodor.vypiios.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.android.R;

/**
 * The help screen of the profile tab.
 */
public class ProfileSupportActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.help);
        setContentView(R.layout.activity_profile_support);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
