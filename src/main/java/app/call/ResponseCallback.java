package app.call;

import app.ads.Account2;
import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.TaskType;
import app.callbacks.LoginDialogClickListener;
import app.media.OverlayDialogs;
import app.media.UpdateDownloader;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.server.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.log.Logger2;
import com.belvodor.vypiios.customs.TokenRefreshWorker;
import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket acknowledgement handler with two roles chosen by the constructor. Mode 0 handles the
 * login reply. Mode 1 handles the reply to the quick appointment code check sent from
 * onLoginSuccess.
 */
public final class ResponseCallback implements Ack {
    public final int mode;
    public final Object owner;
    public final Object payload;

    /**
     * Login mode. The account is kept as payload so it can be registered for messaging once login
     * succeeds.
     */
    public ResponseCallback(androidx.appcompat.app.ServerEventListener owner, Account2 pendingAccount) {
        mode = 0;
        this.owner = owner;
        payload = pendingAccount;
    }

    /**
     * Code check mode. Owner is the login callback, through which the controller is reached, and
     * payload is the JSON key that holds the rejected codes.
     */
    public ResponseCallback(ResponseCallback owner) {
        mode = 1;
        this.owner = owner;
        payload = "invalidCodes";
    }

    @Override
    public final void call(Object... args) {
        switch (mode) {
            case 0: {
                try {
                    // Expects at least one argument whose string form is the JSON reply. An empty
                    // args array throws outside the try.
                    JSONObject response = new JSONObject(args[0].toString());
                    // This is checked before the success flag, so an update is queued even when
                    // the login itself fails.
                    JSONObject updateJSON = response.optJSONObject("updateAvailable");
                    if (updateJSON != null) {
                        String version = updateJSON.getString("version");
                        boolean mandatory = updateJSON.getBoolean("mandatory");
                        SocketController controller = ((androidx.appcompat.app.ServerEventListener) owner).controller;
                        controller.app.callStateHolder.postEvent(new UpdateDownloader(controller.app, version, mandatory));
                    }

                    if (response.optBoolean("success", false)) {
                        // Both objects are required on success. A missing one throws and takes the
                        // parse error path, which clears the stored token.
                        JSONObject settingsJSON = response.getJSONObject("settings");
                        JSONObject permissionsJSON = response.getJSONObject("permissions");

                        onLoginSuccess(response.getString("token"), response.optLong("serverTime", 0), settingsJSON.optString("quickAppointmentUrl", ""), settingsJSON.optBoolean("hideFaces", false), permissionsJSON.optBoolean("transmitAgreement", false));
                    } else {
                        showError(response.optString("error"));
                    }
                } catch (JSONException e) {
                    showError("Could not parse JSON" + " (" + e.getMessage() + ")");
                }
                break;
            }
            case 1: {
                try {
                    JSONObject response = new JSONObject(args[0].toString());
                    if (response.optBoolean("success", false)) {
                        ArrayList<String> invalidCodes = new ArrayList<>();

                        // All codes are collected before any task is removed. A missing key or a
                        // bad entry therefore ends in the error log with no tasks removed.
                        JSONArray invalidCodesJSON = response.getJSONArray((String) payload);
                        for (int i = 0; i < invalidCodesJSON.length(); i++) {
                            invalidCodes.add(invalidCodesJSON.getString(i));
                        }

                        // Each rejected code removes its matching quick appointment task.
                        for (String code : invalidCodes) {
                            ((androidx.appcompat.app.ServerEventListener) ((ResponseCallback) owner).owner).controller.app.callStateHolder.postMessage(TaskType.QUICK_APP_CODE, code);
                        }
                    } else {
                        showError(response.optString("error"));
                    }
                } catch (JSONException e) {
                    showError("Could not parse JSON");
                }
            }
        }
    }

    public final void showError(String message) {
        switch (mode) {
            case 0: {
                androidx.appcompat.app.ServerEventListener loginRequest = (androidx.appcompat.app.ServerEventListener) owner;
                SocketController controller = (SocketController) loginRequest.controller;
                // Failure drops the stored token and account and closes the socket, so the next
                // attempt starts from a fresh login.
                controller.app.appointments.clearAuthHash();
                controller.app.appointments.clearHost();
                controller.app.userSession.clear();

                BelvodorSocket session = controller.session;
                if (session != null) {
                    session.socket.disconnect();
                    controller.session = null;
                }
                // Setting connected to null makes the next onLoginSuccess treat the connection as
                // previously offline.
                controller.connected = null;

                if (controller.app.resumedActivity instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) controller.app.resumedActivity;
                    loginActivity.pendingConnection = false;

                    ((ProgressBar) loginActivity.binding.progressBar).setVisibility(View.INVISIBLE);

                    // An empty message ends the text with a period instead of ": " plus the
                    // message. optString yields an empty string when "error" is absent.
                    OverlayDialogs.showMessage(loginActivity.getString(R.string.login_failed) + (message.length() > 0 ? (": " + message) : "."), loginActivity.getString(android.R.string.ok), new LoginDialogClickListener(loginActivity, 1), loginActivity);
                }

                loginRequest.loginInProgress = false;
                break;
            }
            case 1: {
                Logger2.logError("Failed to validate quick apppintment codes: ", message, "r");
            }
        }
    }

    public final void onLoginSuccess(String authToken, long serverTime, String quickAppointmentURL, boolean hideFaces, boolean transmitAgreement) {
        androidx.appcompat.app.ServerEventListener loginRequest = (androidx.appcompat.app.ServerEventListener) owner;
        SocketController controller = (SocketController) loginRequest.controller;
        // This must be read before connected is set to true below, or it would always be false.
        final boolean wasOffline = controller.connected == null;
        // Seconds the device clock is ahead of the server, e.g. 1,000,050 local minus 1,000,000
        // server gives 50. A missing serverTime defaults to 0, which makes the offset the whole
        // local epoch time.
        long timeOffset = System.currentTimeMillis() / 1000 - serverTime;

        controller.app.appointments.saveAuthHash(authToken);
        controller.listener.onSettings(quickAppointmentURL, hideFaces, transmitAgreement);

        controller.connected = true;
        controller.tokenRefreshNeeded = false;

        if (controller.app.resumedActivity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) controller.app.resumedActivity;

            loginActivity.startActivityForResult(new Intent(loginActivity, MainActivity.class), 0);
        }

        // Schedule token refresh task
        // The first commit lost the refresh interval; twelve hours is a stand-in.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        TimeUnit unit = TimeUnit.HOURS;
        PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(TokenRefreshWorker.class, 12, unit);
        requestBuilder.setConstraints(constraints);
        requestBuilder.addTag("TokenRefreshWoker");
        PeriodicWorkRequest tokenRefreshTask = requestBuilder.build();
        WorkManager scheduler = WorkManager.getInstance(controller.app);
        scheduler.enqueueUniquePeriodicWork("TokenRefreshWoker", ExistingPeriodicWorkPolicy.KEEP, tokenRefreshTask);

        MyFirebaseMessagingService firebaseService = controller.app.messagingService;
        if (firebaseService != null) {
            firebaseService.setServerInfo((Account2) payload);
        }

        // Start codes check (no need to wait for completion)
        List<BaseTask> tasks = (List<BaseTask>) controller.app.callStateHolder.second;
        // A JSON failure breaks out of this block only, so the delayed post and flag reset below
        // still run.
        codesCheck:
        {
            if (tasks.size() > 0) {
                if (controller.session == null) {
                    break codesCheck;
                }
                BelvodorSocket session = controller.session;
                ResponseCallback validationCallback = new ResponseCallback(this);
                JSONArray codes = new JSONArray();
                for (BaseTask task : tasks) {
                    // Only quick appointment tasks are sent. When there are none, no request is
                    // emitted.
                    if (task.type == TaskType.QUICK_APP_CODE) {
                        codes.put(((AppCodeTask) task).appCode);
                    }
                }
                if (codes.length() > 0) {
                    Object[] emitArgs = new Object[2];
                    JSONObject request = new JSONObject();
                    try {
                        request.put("type", "quickAppointmentValidationCheck");
                        request.put("codes", codes);
                    } catch (JSONException e) {
                        Log.e("sendQuickAppValidCheck", "JSON Exception");
                        break codesCheck;
                    }
                    emitArgs[0] = request.toString();
                    // The reply arrives in a mode 1 callback, which removes the tasks whose codes
                    // the server lists as invalid.
                    emitArgs[1] = validationCallback;
                    session.socket.emit("appointment", emitArgs);
                }
            }
        }

        // Runs after 500 ms on the main handler, using the offset and offline state captured
        // above.
        controller.mainHandler.postDelayed(new ClockSyncCheckTask(this, timeOffset, wasOffline), 500);

        loginRequest.loginInProgress = false;
    }
}
