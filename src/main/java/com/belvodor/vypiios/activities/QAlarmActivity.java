/*
 * Shows a full-screen alarm for an incoming appointment and wakes the display for it. onCreate
 * first checks every required view, then builds a CameraSheetBinding from them. It reads the
 * appointment hash, product name and product key from the intent and starts an appointment request
 * on a separate thread. It then fills the product and account labels and attaches the slider
 * listener and the logo shake animation. onResume and onPause set and clear app.activeActivity.
 * stopAlarm silences the ringtone, cancels the alarm notification and passes the stored hash to
 * app.cancelAppointment at most once.
 */
package com.belvodor.vypiios.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.SlideColorListener;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.call.AppointmentRequestTask;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.customs.SlideView;

import app.ads.Account2;

import app.dispatch.ClickAction;
import app.dispatch.DispatchTask;

import app.binding.CameraSheetBinding;

import app.callbacks.AnimationEndListener;
import app.callbacks.BaseBelvodorActivity;
import app.callbacks.BitmapCallback;
import app.callbacks.QAlarmLongClickListener;
import app.callbacks.TouchHandler;

import androidx.viewbinding.ViewBindings;

public class QAlarmActivity extends BaseBelvodorActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keep-on flag together with setTurnScreenOn(true) turns the display on when this
        // screen appears and keeps it lit while the alarm stays open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTurnScreenOn(true);

        // The view is inflated without a parent and only becomes the content view at the end,
        // after every required child has been found.
        View root = getLayoutInflater().inflate(R.layout.activity_q_alarm, null, false);
        // id of the required view that is checked last; reported if it is missing
        int missingId = R.id.changeAccountButton;
        // Each step sets missingId before its lookup, so the first null stops the chain with that
        // id already recorded. For example, if the slider is absent, control falls through to the
        // throw with missingId equal to R.id.slider.
        LinearLayout changeAccountButton = (LinearLayout) ViewBindings.findChildViewById(root, R.id.changeAccountButton);
        if (changeAccountButton != null) {
            missingId = R.id.changeAccountButtonTextView;
            TextView changeAccountButtonTextView = (TextView) ViewBindings.findChildViewById(root, R.id.changeAccountButtonTextView);
            if (changeAccountButtonTextView != null) {
                missingId = R.id.logoImageView;
                ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(root, R.id.logoImageView);
                if (logoImageView != null) {
                    // The root must be a ConstraintLayout or this cast throws; the same object
                    // fills two slots of the binding.
                    ConstraintLayout layout = (ConstraintLayout) root;
                    missingId = R.id.productTextView;
                    TextView productTextView = (TextView) ViewBindings.findChildViewById(root, R.id.productTextView);
                    if (productTextView != null) {
                        missingId = R.id.queueAppointmentTextView;
                        TextView queueAppointmentTextView = (TextView) ViewBindings.findChildViewById(root, R.id.queueAppointmentTextView);
                        if (queueAppointmentTextView != null) {
                            missingId = R.id.slider;
                            SlideView slider = (SlideView) ViewBindings.findChildViewById(root, R.id.slider);
                            if (slider != null) {
                                missingId = R.id.userAvatarCardView;
                                CardView userAvatarCardView = (CardView) ViewBindings.findChildViewById(root, R.id.userAvatarCardView);
                                if (userAvatarCardView != null) {
                                    missingId = R.id.userAvatarImageView;
                                    ImageView userAvatarImageView = (ImageView) ViewBindings.findChildViewById(root, R.id.userAvatarImageView);
                                    if (userAvatarImageView != null) {
                                        missingId = R.id.userIconPlaceholder;
                                        ImageView userIconPlaceholder = (ImageView) ViewBindings.findChildViewById(root, R.id.userIconPlaceholder);
                                        if (userIconPlaceholder != null) {
                                            final CameraSheetBinding binding = new CameraSheetBinding(layout, changeAccountButton,
                                                    changeAccountButtonTextView, logoImageView, layout, productTextView,
                                                    queueAppointmentTextView, slider, userAvatarCardView, userAvatarImageView,
                                                    userIconPlaceholder, 4);
                                            // The hash is kept in a field for
                                            // openPendingAppointment; if the extra is absent it
                                            // stays null and that method does nothing.
                                            name = getIntent().getStringExtra("appointmentHash");
                                            final String productName = getIntent().getStringExtra("productName");
                                            final String productKey = getIntent().getStringExtra("productKey");
                                            // The request runs on its own thread so onCreate does
                                            // not wait for it. It starts on every creation with a
                                            // current account, including recreation after rotation.
                                            final Account2 currentAccount = app.getCurrentAppointment();
                                            if (currentAccount != null) {
                                                // The request is built from the account's server URL
                                                // and id, the auth hash from app.appointments and
                                                // the appointment hash just read.
                                                new Thread(new AppointmentRequestTask(currentAccount.serverUrl, true, app.appointments.getAuthHash(), currentAccount.id, name, null, 1)).start();
                                            }
                                            // The key is appended in parentheses only when it is
                                            // non-empty: name "Tea" with key "A1" shows "Tea
                                            // (A1)", while a null or "" key shows just "Tea".
                                            if (productKey != null && productKey.length() > 0) {
                                                ((TextView) binding.productTextView).setText(String.format("%s (%s)", productName, productKey));
                                            } else {
                                                ((TextView) binding.productTextView).setText(productName);
                                            }
                                            if (currentAccount != null) {
                                                // Avatar loading is handed to a BitmapCallback that
                                                // holds this activity and the binding, so the result
                                                // can reach the avatar views.
                                                currentAccount.loadAvatar(new BitmapCallback(0, this, binding));

                                                // The full name is shown only when both parts are
                                                // non-empty; first "Ann" with an empty last name
                                                // falls back to the username. Both fields must be
                                                // non-null here, because length() is called on them.
                                                if (currentAccount.firstName.length() > 0 && currentAccount.lastName.length() > 0) {
                                                    ((TextView) binding.changeAccountButtonTextView).setText(String.format("%s %s", currentAccount.firstName, currentAccount.lastName));
                                                } else {
                                                    ((TextView) binding.changeAccountButtonTextView).setText(currentAccount.username);
                                                }
                                                ((LinearLayout) binding.changeAccountButton).setOnClickListener(new ClickAction(11, this));
                                                ((LinearLayout) binding.changeAccountButton).setOnLongClickListener(new QAlarmLongClickListener(this));
                                                ((LinearLayout) binding.changeAccountButton).setOnTouchListener(new TouchHandler(0, this, binding));
                                            } else {
                                                ((LinearLayout) binding.changeAccountButton).setVisibility(View.INVISIBLE);
                                            }
                                            // Both colours are resolved once here and passed to
                                            // SlideColorListener together with the binding.
                                            int redBlendColor = getColor(R.color.RED_600_A070);
                                            int greenBlendColor = getColor(R.color.GREEN_A030);
                                            ((SlideView) binding.slider).setOnSlideCompleteListener(new SlideColorListener(this, redBlendColor, greenBlendColor, binding));
                                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                            // The end listener receives the binding, so work can
                                            // continue on the views after the shake finishes.
                                            animation.setAnimationListener(new AnimationEndListener(this, binding, 2));
                                            ((ImageView) binding.logoImageView).startAnimation(animation);
                                            setContentView(binding.getRoot());
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry form, so the message names the exact
        // missing view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // app.activeActivity points at this screen only between onResume and onPause.
        app.activeActivity = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume already runs on the UI thread, so runOnUiThread runs the task at once, before
        // activeActivity is set below.
        runOnUiThread(new DispatchTask(15, this));
        app.activeActivity = this;
    }

    /**
     * Silences the alarm ringtone and removes the alarm notification and this call's pending entry
     * (else the slider's showNextPendingAlarm shows the answered call again).
     */
    public final void stopAlarm() {
        app.setRingtonePlaying(false);
        // The alarm notification is cancelled by BelvodorOS.defaultRequestCode, so that id must
        // match the one used when the notification was posted.
        app.notificationManager.cancel(BelvodorOS.defaultRequestCode);
        openPendingAppointment();
    }

    /**
     * Passes the stored appointment hash to app.cancelAppointment at most once.
     */
    public final void openPendingAppointment() {
        if (name != null) {
            String name = this.name;
            // The field is cleared before the call, so a second call, such as one from stopAlarm
            // after an earlier call, finds null and skips the cancel.
            this.name = null;
            app.cancelAppointment(name);
        }
    }
}
