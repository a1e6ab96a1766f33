package com.belvodor.vypiios.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.ActivityLoginBinding;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import app.call.SocketController;
import app.camera.ActivityRunnable;
import app.callbacks.DispatchRunnable;
import app.callbacks.LoginCallback;
import app.callbacks.LoginDialogClickListener;
import app.callbacks.LoginLayoutListener;
import app.callbacks.LoginRunnable;
import app.callbacks.MultiActionDialogListener;
import app.callbacks.ProfileUpdateCallback;
import app.callbacks.ServerResponseHandler;
import app.dispatch.ClickAction;
import app.media.OverlayDialogs;
import app.media.ViewportSheetFragment;
import app.support.TaggedWrapper;
import app.ui.ChooseAccountFragment;
import app.ui.LoginSheetFragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import playservices.PlayServicesChecker;

import security.PasswordCipher;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Login screen: checks the permissions and logs in with stored or chosen credentials.
 */
public class LoginActivity  extends AppCompatActivity  {

    //The view binding for this activity
    public ActivityLoginBinding binding;

    // BelvodorApp instance
    public BelvodorOS app;

    //The global layout listener, subscribed to layout changes
    public LoginLayoutListener layoutListener;

    //The dialog instance
    public ViewportSheetFragment dialog;

    //The root layout
    public ConstraintLayout rootLayout;

    //Credentials returned by a child activity
    public String accountHash, companyHash, username, baseUrl;

    //Set when a connection was still pending after returning from a child activity
    public boolean pendingConnection;

    //The request code used when starting MainActivity
    public final static int DEFAULT_REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        app = (BelvodorOS) getApplication();

        //Reset the dialog reference
        dialog = null;

        // The views are looked up in nested order. missingId holds the id of the view currently
        // being looked up, so the exception names the first one missing.
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int missingId = R.id.batteryOptimizationKillsAppWarning;
        ConstraintLayout batteryWarning = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.batteryOptimizationKillsAppWarning);
        if (batteryWarning != null) {
            ConstraintLayout root = (ConstraintLayout) view;
            missingId = R.id.imageView;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
            if (imageView != null) {
                missingId = R.id.imageView2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView2);
                if (imageView2 != null) {
                    missingId = R.id.loadingPanel;
                    ProgressBar loadingPanel = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingPanel);
                    if (loadingPanel != null) {
                        missingId = R.id.logoImageView;
                        ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logoImageView);
                        if (logoImageView != null) {
                            missingId = R.id.playServicesWarning;
                            ConstraintLayout playServicesWarning = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.playServicesWarning);
                            if (playServicesWarning != null) {
                                // The root is passed twice: once as the binding root and once as a
                                // view field.
                                binding = new ActivityLoginBinding(root, batteryWarning, imageView, imageView2, loadingPanel,
                                        logoImageView, playServicesWarning);
                            }
                        }
                    }
                }
            }
        }
        if (binding == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // rootLayout is kept so onResume and onPause add and remove the same layout listener on
        // it.
        rootLayout = binding.getRoot();
        setContentView(rootLayout);

        //Init the global layout listener
        layoutListener = new LoginLayoutListener(this, new Rect());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        OverlayDialogs.dismissForActivity(this);
    }

    /**
     * Removes observers before we let go
     */
    @Override
    public final void onPause() {
        super.onPause();

        //Instantly dismiss the dialog
        if(dialog != null) {
            // Dismissing with state loss allowed means this also works after the state has been
            // saved. Clearing the reference lets the show methods create a fresh sheet later.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }

        //Remove the global layout listener
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Continues to MainActivity when already connected, otherwise shows the warnings
     * and checks the permissions
     */
    @Override
    public final void onResume() {
        super.onResume();
        //react on any logged in state
        if(app.rtcManager.isConnected()) {
            // When already connected, the permission checks and listener registration below are
            // skipped. MainActivity finishes itself once the connection is gone, which lands in
            // onActivityResult with null data.
            Intent intent = new Intent(this, MainActivity.class);
            startActivityForResult(intent, DEFAULT_REQUEST_CODE);
            return;
        }
        //Show the warning if Play Services are not available
        int result = PlayServicesChecker.INSTANCE.checkAvailability(this);
        ((ConstraintLayout) binding.playServicesWarning).setVisibility(result == 0 ? View.GONE : View.VISIBLE);

        //Check for special manufacturer optimizations issues
        boolean mustCheckManufacturer = "OnePlus".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        ((ConstraintLayout) binding.batteryOptimizationKillsAppWarning).setVisibility(mustCheckManufacturer ? View.VISIBLE : View.GONE);
        ((ConstraintLayout) binding.batteryOptimizationKillsAppWarning).setOnClickListener(new ClickAction(8, this));
        //Ensure permissions and trigger auto-login
        checkPermissions();

        //Add the global layout listener
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Checks the camera, audio and (from Android 12) bluetooth permissions
     * and logs in once they are granted
     */
    public final void checkPermissions() {
        // True if the camera or the microphone permission is denied.
        boolean anyDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED;
        // BLUETOOTH_CONNECT is only checked and requested from Android 12 on. Older versions ask
        // for just the two permissions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            anyDenied = anyDenied
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED;
            if(anyDenied) {
                String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT};
                // The explanation is shown instead of logging in. Login only continues from a
                // later checkPermissions call once nothing is denied.
                OverlayDialogs.showOkDialogById(
                        R.string.permission_explanation,
                        new MultiActionDialogListener(0, this, permissions),
                        this);
                return;
            }
        } else if(anyDenied) {
            String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            OverlayDialogs.showOkDialogById(
                    R.string.permission_explanation,
                    new MultiActionDialogListener(0, this, permissions),
                    this);
            return;
        }
        //Show progress while a connection is pending, otherwise log in
        if(pendingConnection) {
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
        } else {
            ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
            // Logging in always starts with the server request. The stored credentials are tried
            // in the non-request branch of login.
            login(true);
        }
    }

    /**
     * Logs in, either by requesting the accounts from the server or with the known credentials
     * @param attemptNr true to request the accounts from the server on a background thread
     */
    public final void login(boolean attemptNr) {
        // true starts the server request on a new thread using the current baseUrl. That value is
        // null after an onActivityResult without complete credentials.
        if(attemptNr) {
            SocketController rtcManager = app.rtcManager;
            new Thread(new DispatchRunnable(rtcManager, baseUrl, new ServerResponseHandler(this), 11)).start();
        } else {
            // Stored credentials win. Otherwise the account chooser is shown when accounts exist,
            // and an empty list leads to the login sheet.
            ArrayList<?> items = app.appointments.getAccounts();
            if (accountHash != null) {
                loginWithStoredPassword(username, accountHash, companyHash, baseUrl);
            } else if (items.size() > 0) {
                showLoginErrorDialog();
            } else {
                showNoAccountDialog();
            }
        }
    }

    /**
     * Attempts to log in with the stored password of an account
     */
    public final void loginWithStoredPassword(String username, String accountHash, String companyHash, String baseUrl) {
        // LoginRunnable is posted to the UI thread before the password is read.
        runOnUiThread(new LoginRunnable(this, 1));
        //The password, if we are able to retrieve it
        String pw = null;
        try {
            // A missing entry passes null to decrypt. Any exception is only logged, leaves pw null
            // and leads to the message below.
            pw = PasswordCipher.decrypt(this, app.appointments.prefs.getString(accountHash, null));
        } catch (Exception e) {
            Log.e("LoginActivity", "Failed to retrieve password for, error: "+e.getMessage());
        }
        if(pw != null) {
            //Attempt to login with the remembered username
            SocketController.connectAsync(baseUrl, username, pw, companyHash, new LoginCallback(0, this));
        } else if(!isFinishing()){
            // The message is skipped while the activity is finishing.
            OverlayDialogs.showMessage("Was not able to retrieve password", "OK", new LoginDialogClickListener(this, 0), this);
        }
    }

    /**
     * Shows the account chooser when accounts are known
     */
    public final void showLoginErrorDialog() {
        // This may be called from a background thread. In that case LoginRunnable is posted to the
        // UI thread and nothing below runs, because the views are touched only on the main thread.
        if(!Looper.getMainLooper().isCurrentThread()) {
            runOnUiThread(new LoginRunnable(this, 2));
            return;
        }
        ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
        // A non-null dialog prevents a second sheet. onPause clears the reference.
        if(dialog == null && !isFinishing()) {
            dialog = new ChooseAccountFragment();
            ((ChooseAccountFragment)dialog).dialog = new u_2(this);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            //a dialog is already shown or the activity is finishing
            Objects.toString(dialog);
            isFinishing();
        }
    }

    /**
     * Shows the login sheet when no accounts are known
     */
    public final void showNoAccountDialog() {
        // Same main-thread handoff as showLoginErrorDialog, posted with LoginRunnable code 0.
        if(!Looper.getMainLooper().isCurrentThread()) {
            runOnUiThread(new LoginRunnable(this, 0));
            return;
        }
        ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
        // A non-null dialog prevents a second sheet. onPause clears the reference.
        if(dialog == null && !isFinishing()) {
            dialog = new LoginSheetFragment();
            ((LoginSheetFragment)dialog).presenter = new TaggedWrapper(this);
            dialog.show(getSupportFragmentManager(), null);
            runOnUiThread(new ActivityRunnable(5, this, true));
        } else {
            //a dialog is already shown or the activity is finishing
            Objects.toString(dialog);
            isFinishing();
        }
    }

    /**
     * Handles the result of a child activity
     * @param requestCode the code identifying the calling intent
     * @param resultCode the result code from the child
     * @param data The intent containing the new credentials, may be null
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //clear existing data
        accountHash = null;
        companyHash = null;
        username = null;
        baseUrl = null;

        // A child that finishes without setting a result arrives here with null data. The progress
        // bar stays visible, and checkPermissions will skip login if a connection object still
        // exists.
        if(data == null) {
            //Keep showing progress, a connection may still be pending
            pendingConnection = app.rtcManager.session != null;
            ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
            return;
        }
        ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);

        //clean up the previous session
        pendingConnection = false;
        // The old session, appointment state, cache and socket are all reset before the new
        // credentials are read.
        app.userSession.clear();
        app.appointments.clearAuthHash();
        app.appointments.clearHost();
        app.rtcManager.disconnect();

        //grab new data
        String newAccountHash = data.getStringExtra("accountHash");
        String newCompanyHash = data.getStringExtra("companyHash");
        String newUsername = data.getStringExtra("username");
        String newBaseUrl = data.getStringExtra("baseUrl");

        //only keep complete credentials
        if(newAccountHash != null && newCompanyHash != null && newUsername != null) {
            // baseUrl is not required and may still be null here. If any of the other three extras
            // is missing, all four fields stay null.
            accountHash = newAccountHash;
            companyHash = newCompanyHash;
            username = newUsername;
            baseUrl = newBaseUrl;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Only this action string accepts an appointment. All other intents fall through to the
        // extras check below.
        if(action != null && action.equals("acceptByApp")) {
            String appointmentHash = intent.getStringExtra("appointmentHash");

            // cancelAppointment runs before the hash is validated, so it also receives a null or
            // empty hash.
            app.cancelAppointment(appointmentHash);
            if(appointmentHash != null  && appointmentHash.length() > 0) {
                //Accept the appointment in the background
                SocketController.loginAsync(
                        new ProfileUpdateCallback(2, this),
                        app.getCurrentAppointment().serverUrl,
                        app.appointments.getAuthHash(),
                        app.getCurrentAppointment().id,
                        appointmentHash,
                        true);

            } else {
                Log.e("LoginActivity", "Did not receive any appointment hash to be accepted");
            }
            // Accept intents never reach the online-state handling.
            return;
        }
        Bundle extras = intent.getExtras();
        if(extras != null) {
            String type = extras.getString("type");
            // Both values are compared as exact strings. Only type "onlineStateChanged" with
            // isOnline "true" gets through.
            if(!"onlineStateChanged".equals(type)) {
                return;
            }
            String isOnline = extras.getString("isOnline");
            if(!"true".equals(isOnline)) {
                return;
            }
            //Determine appointment hash and remember
            String appointmentHash = extras.getString("appointmentHash");
            if(appointmentHash != null) {
                // MainActivity.onResume opens this appointment once and then resets lastToken to
                // null.
                app.lastToken = appointmentHash;
            }
        }
    }

    /**
     * Checks the permissions again when one of them was denied
     * @param code The request code
     * @param permissions The array of requested permissions
     * @param grantResults the granted permissions
     */
    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Only request code 1 is handled. An empty result array, for example from a cancelled
        // request, triggers nothing.
        switch (code) {
            case 1:
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // One denial is enough to re-run the check, which shows the explanation
                        // again.
                        checkPermissions();
                        return;
                    }
                }
                break;
        }
    }

}
