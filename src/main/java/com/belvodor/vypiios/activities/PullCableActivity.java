package com.belvodor.vypiios.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActivityStateCallback;
import app.callbacks.PullCableRunnable;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

/**
 * Asks the presenter to pull the cable out. It stays in portrait, full screen, and closes by itself
 * once the presentation manager reports the release (ActivityStateCallback kind 2), or when the OK
 * button is tapped.
 */
public class PullCableActivity extends AppCompatActivity {
    public BelvodorOS app;
    public ActivityStateCallback stateCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        app = (BelvodorOS) getApplication();
        setContentView(R.layout.activity_pull_cable);
        findViewById(R.id.okButton).setOnClickListener(view -> runOnUiThread(new PullCableRunnable(this, 0)));
        stateCallback = new ActivityStateCallback(this, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(new PullCableRunnable(this, 1));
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
}
