/*
 * Shows the waiting screen for an appointment and starts its presentation. onCreate finds the
 * appointment named by the intent's hash and saves it in the app preferences. It sets the
 * requested and current video quality from the maximum-resolution setting and fixes the screen
 * orientation. Only then does it ask rtcManager to start the presentation, with the intent's
 * camera index, and register keepAliveTask with ArRegistry. onDestroy unregisters that task. The
 * back button instead stops the presentation and tears down the connection.
 */
package com.belvodor.vypiios.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.w_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.Appointment;
import app.ads.ArRegistry;
import app.ads.TimedSlot;
import app.call.VideoQuality;
import app.callbacks.ConnectionCallbacks;
import app.callbacks.DefaultServerCallback;
import app.callbacks.UiCallback;
import app.dispatch.ClickAction;
import app.media.OverlayDialogs;

import androidx.viewbinding.ViewBindings;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.Date;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

/**
 * Screen shown while the connection for an appointment is being established.
 */
public class EstablishingConnectionActivity extends AppCompatActivity {
    // View binding
    public w_2 binding;

    //Listener registered with ArRegistry while this screen is open
    public UiCallback keepAliveTask;

    // BelvodorApp instance
    public BelvodorOS app;

    // Appointment instance
    public Appointment appointment;


    /**
     * Blocks a timed slot for 15 seconds and stops the presentation
     */
    @Override
    public final void onBackPressed() {
        // The default back handling runs first, and the stop request and teardown follow it within
        // the same call.
        super.onBackPressed();
        // Only TimedSlot appointments get an expiry, set 15000 ms ahead, so pressing back at
        // 1000000 ms gives an expiry of 1015000 ms.
        if (appointment instanceof TimedSlot) {
            ((TimedSlot)appointment).expiry = new Date(System.currentTimeMillis() + 15000L);
        }
        //inform the server
        app.rtcManager.sendStopPresentation(new DefaultServerCallback());

        //tear down the connection
        app.rtcManager.teardown(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        app = (BelvodorOS) getApplication();

        // The layout is inflated without a parent, so it is attached only by setContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_establishing_connection, null, false);
        // missingId is moved forward before each lookup, so it names the first view that is not
        // found and feeds the exception message below.
        int missingId = R.id.cancelButton;
        AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (cancelButton != null) {
            missingId = R.id.customerTextView;
            TextView customerTextView = (TextView) ViewBindings.findChildViewById(view, R.id.customerTextView);
            if (customerTextView != null) {
                missingId = R.id.dotTextView;
                TextView dotTextView = (TextView) ViewBindings.findChildViewById(view, R.id.dotTextView);
                if (dotTextView != null) {
                    missingId = R.id.hostTextView;
                    TextView hostTextView = (TextView) ViewBindings.findChildViewById(view, R.id.hostTextView);
                    if (hostTextView != null) {
                        missingId = R.id.infoTextView;
                        TextView infoTextView = (TextView) ViewBindings.findChildViewById(view, R.id.infoTextView);
                        if (infoTextView != null) {
                            binding = new w_2((ConstraintLayout) view, cancelButton, customerTextView, dotTextView,
                                    hostTextView, infoTextView, 12);
                        }
                    }
                }
            }
        }
        // binding stays null if any of the five views is absent, and the exception then ends
        // onCreate before any appointment work.
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView((ConstraintLayout) binding.a);

        //Get the appointment from the previous screen
        Intent intent = getIntent();
        // Without an intent there is no appointment hash, so the screen closes at once.
        if(intent == null) {
            finish();
            return;
        }

        String appointmentHash = intent.getStringExtra("appointmentHash");
        // A missing cameraIndex extra defaults to 0 and is passed on later to ConnectionCallbacks.
        int cameraIndex = intent.getIntExtra("cameraIndex", 0);
        appointment = app.userSession.findAppointment(appointmentHash);

        // An unknown hash closes the screen without contacting the server; a found appointment is
        // saved before the orientation checks, so it is stored even when onCreate returns early
        // below.
        if(appointment == null) {
            Log.e("LoginActivity", "Was not able to find appointment: "+appointmentHash);
            finish();
            return;
        } else {
            app.preferences.setAppointment(appointment);
        }

        ((AppCompatButton) binding.b).setOnClickListener(new ClickAction(7, this));

        // A maxDeviceResolution of 0 gives HD, 1 gives FULL_HD and 2 gives U_HD_LOW_1; any other
        // value, such as 3 or -1, gives U_HD.
        app.preferences.requestedQuality = (
                app.appointments.settings.maxDeviceResolution == 0 ? VideoQuality.HD
                : app.appointments.settings.maxDeviceResolution == 1 ? VideoQuality.FULL_HD
                : app.appointments.settings.maxDeviceResolution == 2 ? VideoQuality.U_HD_LOW_1
                : VideoQuality.U_HD
        );
        // The current quality starts equal to the requested one.
        app.preferences.quality = app.preferences.requestedQuality;

        Objects.toString(app.preferences.requestedQuality);

        //Force landscape if the setting is on
        WindowManager wnd_mgr = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
        // Landscape is enforced only for TimedSlot appointments with lastOrientationLandscape set;
        // every other case is locked to portrait.
        if(appointment instanceof TimedSlot && app.appointments.settings.lastOrientationLandscape) {
            int orientation = wnd_mgr.getDefaultDisplay().getRotation();
            // At ROTATION_0 the device is upright, so a non-cancelable rotate dialog is shown and
            // onCreate returns before the presentation start and the keepAliveTask registration.
            if(orientation == Surface.ROTATION_0) {
                //Device is held in portrait, show a non-cancelable dialog and stop here
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(R.layout.dialog_rotate_device);
                dialogBuilder.setCancelable(false);
                Dialog dialog = dialogBuilder.create();
                dialog.setOwnerActivity(this);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            } else {
                // Locks to the side the device is already on: ROTATION_90 gives LANDSCAPE, and 180
                // or 270 give REVERSE_LANDSCAPE.
                setRequestedOrientation(orientation == Surface.ROTATION_90 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            //set single orientation - portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The rotation is read right after portrait is requested; if it is not yet 0, this
            // call returns without starting the presentation.
            int orientation = wnd_mgr.getDefaultDisplay().getRotation();
            if(orientation != Surface.ROTATION_0) {
                //not in portrait yet, do nothing
                return;
            }
        }
        // The start request goes out before keepAliveTask exists, so keepAliveTask is set only
        // when this point is reached.
        app.rtcManager.sendPresentationStart(appointment, new ConnectionCallbacks(this, cameraIndex));
        keepAliveTask = new UiCallback(0, this);
        ArRegistry.register(keepAliveTask);
    }

    /**
     * Dismisses open dialogs and unregisters the listener
     */
    @Override
    public final void onDestroy() {
        // keepAliveTask is still null here if onCreate returned before the presentation start.
        super.onDestroy();
        OverlayDialogs.dismissForActivity(this);
        ArRegistry.unregister(keepAliveTask);
    }

}
