package app.ar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.call.ClockSyncCheckTask;
import app.call.BelvodorSocket;
import app.call.SocketController;
import app.callbacks.ArAppointmentCallback;
import app.callbacks.ConnectionCallbacks;
import app.callbacks.LoginCallback;
import app.callbacks.MediaItemHolder;
import app.callbacks.QueueAppointmentCallback;
import app.camera.capture.CaptureSession;
import app.dispatch.DispatchTask;
import app.media.QueueCleanupTask;
import app.media.PresentationManager;
import app.ui.ProfileFragment;
import com.belvodor.vypiios.activities.ArActivity;
import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.RecordMediaActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;
import vision.frame.MultiTypeHolder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared click listener; kind picks the action and sets what target must be. The pressed button is
 * ignored in every case.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            // Opens this app's details page in system settings so the camera permission can be
            // granted there.
            case 0: {
                ArFragmentBase fragment = (ArFragmentBase) target;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package",
                        (fragment.requireActivity()
                            .getPackageName()), null));
                (fragment.requireActivity()).startActivity(intent);
                // Set inside the click because the dialog dismisses only after this handler
                // returns, and DismissFinishListener reads the flag then.
                fragment.settingsOpened = true;
                return;
            }
            case 1: {
                ArActivity activity = ((ArAppointmentCallback) target).activity;
                // The popup may never have been created; popupBlocked is reset only together with a
                // dismiss.
                if (activity.secondaryPopup != null) {
                    activity.secondaryPopup.dismiss();
                    activity.popupBlocked = false;
                }
                return;
            }
            case 2: {
                ((ConnectionCallbacks) target).activity.finish();
                return;
            }
            case 3: {
                LoginCallback loginCallback = (LoginCallback) target;
                LoginActivity loginActivity = (LoginActivity) loginCallback.target;
                // Saved accounts decide the follow-up: a login error dialog if any exist,
                // otherwise the no-account dialog.
                if (loginActivity.app.appointments.getAccounts().size() > 0) {
                    loginActivity.showLoginErrorDialog();
                } else {
                    loginActivity.showNoAccountDialog();
                }
                return;
            }
            case 4: {
                ((MainActivity) target).app.preferences.stopRegistry(false);
                return;
            }
            case 5: {
                MultiTypeHolder communicationStrategy =
                    (MultiTypeHolder) target;
                MainActivity activity2 = ((MainActivity) communicationStrategy.delegate);
                CaptureSession paVideoCaptureSession = activity2.appointmentsHolder;
                // Posted while holding the secondary object's monitor, so it is ordered with other
                // code that synchronizes on it.
                synchronized (paVideoCaptureSession.second) {
                    ((Handler) paVideoCaptureSession.third).post(new QueueCleanupTask(paVideoCaptureSession, 0));
                }

                SocketController socketController = ((MainActivity) communicationStrategy.delegate).app.rtcManager;
                QueueAppointmentCallback responseHandler = new QueueAppointmentCallback(communicationStrategy, 1);
                BelvodorSocket signalingSocket = socketController.session;
                // With no signaling session no check is emitted, but the reset below is still
                // scheduled.
                if (signalingSocket != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "connectionCheck");
                        signalingSocket.socket.emit("system", jsonObject.toString(), responseHandler);
                    } catch (JSONException e) {
                        // On a JSON failure the same 10-second reset is scheduled and the method
                        // returns before the shared one.
                        Log.e("sendConnectionCheckRequest", "JSON Exception");
                        PresentationManager presentationManager = (((MainActivity) communicationStrategy.delegate)).app.sessionStore;
                        presentationManager.mainHandler.postDelayed(presentationManager.resetTask, 10000L);
                        return;
                    }
                }
                // The reset runs 10000 ms later whether or not the check was sent.
                PresentationManager presentationManager = (((MainActivity) communicationStrategy.delegate)).app.sessionStore;
                presentationManager.mainHandler.postDelayed(presentationManager.resetTask, 10000L);
                return;
            }
            case 6: {
                RecordMediaActivity activity3 = (RecordMediaActivity) target;
                // listFiles gives null for a missing or unreadable directory; delete results are
                // ignored, so files that fail to delete remain.
                File[] tempFiles = activity3.tempDirectory.listFiles();
                if (tempFiles != null) {
                    for (int i = 0; i < tempFiles.length; i++) {
                        tempFiles[i].delete();
                    }
                }
                activity3.finish();
                return;
            }
            case 7: {
                ((RecordMediaActivity) ((MediaItemHolder) target).activity).mediaAdapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                ((ShareMediaActivity) ((MediaItemHolder) target).activity).mediaAdapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                ((ShareMediaActivity) ((androidx.appcompat.app.d_2) target).b).finish();
                return;
            }
            case 10: {
                ProfileFragment fragment2 = (ProfileFragment) target;
                fragment2.app.onTerminate();
                // Main-looper handler, so the task runs on the UI thread one second after
                // onTerminate.
                final var handler = new Handler(Looper.getMainLooper());
                final var processLoadingDialog = new DispatchTask(27, fragment2);
                handler.postDelayed(processLoadingDialog, 1000L);
                return;
            }
            // Any other kind clears the stored crash log; apply writes it in the background.
            default: {
                final var task = (ClockSyncCheckTask) target;
                final var controller = ((androidx.appcompat.app.ServerEventListener) task.holder.owner).controller;
                final var sharedPreferences = controller.app.appointments.prefs;
                final var editor = sharedPreferences.edit();
                editor.remove("crashLog");
                editor.apply();
            }
        }
    }
}
