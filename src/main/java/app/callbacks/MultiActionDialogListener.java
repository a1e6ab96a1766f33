/*
 * Sends a dialog button press to one of seven behaviours chosen by action, with first and second
 * holding the objects that behaviour needs and cast only inside its branch. The behaviours request
 * permissions on the login screen, open a connection sheet for an appointment, send an update
 * request over the call socket, post a quick app code, log in to a queued appointment, request
 * recorded media for sharing, or, for any other action, forward the click to a
 * View.OnClickListener. A mismatched action and argument pair fails with ClassCastException only
 * when the button is pressed.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import app.ads.Appointment;
import app.ads.AppCodeTask;
import app.ads.BaseTask;
import app.ads.TaskType;
import app.call.SocketController;
import app.media.UpdateDownloader;
import app.ui.CameraSheet;
import vision.frame.MultiTypeHolder;

import com.belvodor.vypiios.activities.LoginActivity;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.ShareMediaActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public MultiActionDialogListener(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // second must be the array of permission names; the result comes back to the login
            // screen with request code 1.
            case 0:
                ((LoginActivity) first).requestPermissions((String[])
                        second,
                        1);
                break;
            case 1: {
                MainActivity mainActivity = (MainActivity) first;
                Appointment appointment = (Appointment) second;
                CameraSheet cameraSheet = new CameraSheet();
                cameraSheet.extraBinding = new EstablishingConnectionCallback(mainActivity, appointment);
                cameraSheet.show(mainActivity.getSupportFragmentManager(), null);
                break;
            }
            case 2: {
                UpdateDownloader updateDownloader = (UpdateDownloader) second;
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) first;
                SocketController socketController = ((MainActivity) multiTypeHolder.delegate).app.rtcManager;
                // The callback is built before the session check, with the key url and the
                // downloader.
                UploadCallback uploadCallback = new UploadCallback(multiTypeHolder, new String[]{"url"}, updateDownloader, 0);
                // Without a socket session nothing is sent and the press has no effect.
                if (socketController.session != null) {
                    Object[] objects = new Object[2];
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "updateRequest");
                    } catch (JSONException jSONException) {
                        // A JSON failure is only logged, and the break leaves before anything is
                        // emitted.
                        Log.e("sendUpdateRequest", "JSON Exception");
                        break;
                    }
                    objects[0] = jsonObject.toString();
                    objects[1] = uploadCallback;
                    // The payload and the ack go out together on the system event, so the callback
                    // runs when the server acknowledges it.
                    socketController.session.socket.emit("system", objects);
                }
                break;
            }
            case 3: {
                MultiTypeHolder multiTypeHolder2 = (MultiTypeHolder) first;
                // second must really be an AppCodeTask despite the BaseTask variable, since its
                // appCode is read.
                BaseTask baseTask = (BaseTask) second;
                ((MainActivity) multiTypeHolder2.delegate).app.callStateHolder.postMessage(TaskType.QUICK_APP_CODE, ((AppCodeTask) baseTask).appCode);
                break;
            }
            case 4: {
                MultiTypeHolder multiTypeHolder3 = (MultiTypeHolder) first;
                AppCodeTask appCodeTask = (AppCodeTask) second;
                // Server URL, auth hash, appointment id and app code are read when the button is
                // pressed, so they belong to the appointment current at that moment.
                String string2 = ((MainActivity) multiTypeHolder3.delegate).app.getCurrentAppointment().serverUrl;
                String string3 = ((MainActivity) multiTypeHolder3.delegate).app.appointments.getAuthHash();
                String string4 = ((MainActivity) multiTypeHolder3.delegate).app.getCurrentAppointment().id;
                String string5 = appCodeTask.appCode;
                QueueAppointmentCallback queueAppointmentCallback = new QueueAppointmentCallback(multiTypeHolder3, 0);
                SocketController.loginAsync(queueAppointmentCallback, string2,
                        string3, string4, string5, true);
                break;
            }
            case 5: {
                ShareResponseCallback shareResponseCallback1 = (ShareResponseCallback) first;
                ShareResponseCallback shareResponseCallback2 = (ShareResponseCallback) second;
                // The first callback only supplies the share screen through its owner; the second
                // becomes the ack for the recorded-media request.
                ShareMediaActivity shareMediaActivity = (ShareMediaActivity) shareResponseCallback1.owner;
                shareMediaActivity.app.rtcManager.sendRecordedMediaRequest(shareMediaActivity.appointmentHash, shareResponseCallback2);
                break;
            }
            // Any other action treats first as a click listener and second as the view it
            // receives.
            default:
                ((View.OnClickListener) first).onClick((View) second);
                break;
        }
    }
}
