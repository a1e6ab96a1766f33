package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.Account2;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

/**
 * The account screen of the profile tab: the signed-in account's name, user name, company and
 * server.
 */
public class ProfileProfileActivity extends AppCompatActivity {
    public BelvodorOS app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.account);
        app = (BelvodorOS) getApplication();
        setContentView(R.layout.activity_profile_profile);
        Account2 account = app.getCurrentAppointment();
        if (account != null) {
            ((TextView) findViewById(R.id.nameTextView)).setText(account.displayName);
            ((TextView) findViewById(R.id.usernameTextView)).setText(account.username);
            ((TextView) findViewById(R.id.companyTextView)).setText(account.companyName);
            ((TextView) findViewById(R.id.serverTextView)).setText(account.serverUrl);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
