/*
 * Reacts to socket lifecycle events, with the branch chosen by the kind given at construction.
 * Kind 0 runs when the socket connects: if a stored token, current account and session are
 * present, it starts a login. Otherwise it clears the stored credentials and drops the session.
 * Kind 1 marks the connection lost, resets login and user state, schedules a capture queue
 * cleanup, sends a visible foreground activity back to the login screen and tears down an active
 * registry. Both kinds use the listener's loginInProgress flag and the SocketController it holds.
 */
package app.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import io.socket.emitter.Emitter;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.LoginActivity;

import app.ads.Account2;
import app.camera.capture.CaptureSession;
import app.media.QueueCleanupTask;

import java.util.List;

/**
 * Coordinates internal lifecycle parsing events for active connections.
 */
public final class SocketEventHandler implements Emitter.Listener {
    public final int kind;
    public final androidx.appcompat.app.ServerEventListener listener;

    public SocketEventHandler(final BelvodorSocket session, final androidx.appcompat.app.ServerEventListener listener1, final int kind) {
        this.kind = kind;
        listener = listener1;
    }

    @Override
    public final void call(final Object... args) {
        switch (this.kind) {
            case 0: {
                // loginInProgress guards against a second login while one is pending; a repeated
                // connect event then does nothing.
                if (!listener.loginInProgress) {
                    final SocketController target = (SocketController)listener.controller;
                    // A connect while the app is in the background is logged and ended at once,
                    // with no login attempt.
                    if (target.app.sessionStore.activityInBackground) {
                        Log.e("r", "App was in background but still tried to connect to socket");
                        target.disconnect();
                        break;
                    }
                    final String localToken = target.app.appointments.getAuthHash();
                    final Account2 appointment = target.app.getCurrentAppointment();
                    final BelvodorSocket current = target.session;
                    // A login needs a session, a stored token, a current account and that
                    // account's hash. If any is missing, execution falls through to clear the
                    // stored token, account and user session.
                    if (current != null && localToken != null && appointment != null) {
                        final String accountHash = appointment.id;
                        if (accountHash != null) {
                            listener.loginInProgress = true;
                            final ResponseCallback callback = new ResponseCallback(listener, appointment);
                            // When no refresh is pending, the stored token and account hash are
                            // sent directly, with null as the third argument.
                            if (!target.tokenRefreshNeeded) {
                                current.sendLogin(localToken, accountHash, null, callback);
                            }
                            else {
                                final FirebaseMessaging msgService;
                                synchronized (FirebaseMessaging.class) {
                                    msgService = FirebaseMessaging.getInstance();
                                }
                                // The old messaging token is deleted first; FcmTokenListener then
                                // fetches a new one.
                                final Task<Void> task = msgService.deleteToken();
                                // FcmTokenListener receives the same token, account and
                                // ResponseCallback, so the login continues once deletion
                                // completes.
                                task.addOnCompleteListener(new FcmTokenListener(listener, localToken, appointment, callback, 0));
                            }
                            break;
                        }
                    }
                    target.app.appointments.clearAuthHash();
                    target.app.appointments.clearHost();
                    target.app.userSession.clear();
                    if (target.session != null) {
                        target.session.socket.disconnect();
                        target.session = null;
                    }
                    // connected is set to null here, not FALSE, so the controller treats this as
                    // never connected.
                    target.connected = null;
                    break;
                }
                break;
            }
            case 1: {
                final SocketController target2 = (SocketController)listener.controller;
                // A null state stays null; any other value becomes FALSE. loginInProgress is reset
                // so the next connect can log in again.
                target2.connected = ((target2.connected == null) ? null : Boolean.FALSE);
                listener.loginInProgress = false;
                target2.app.userSession.clear();
                final CaptureSession captureSession = ((SocketController)listener.controller).app.callStateHolder;
                // The cleanup task is posted while holding the lock on the session's list, so the
                // post is serialized with other code that locks the same list.
                synchronized ((List)captureSession.second) {
                    ((Handler)captureSession.third).post(new QueueCleanupTask(captureSession, 2));
                }
                final BelvodorOS temp = ((SocketController)listener.controller).app;
                final Activity activity = temp.resumedActivity;
                // The login screen opens only from a resumed activity that is not already
                // LoginActivity, and only while the app is in the foreground.
                if (activity != null && !(activity instanceof LoginActivity) && !temp.sessionStore.activityInBackground) {
                    final Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(67108864);
                    activity.startActivity(intent);
                }
                // teardown(true) runs only when the registry is active, and then passes true for
                // clearCred.
                if (((SocketController)listener.controller).app.preferences.active) {
                    ((SocketController)listener.controller).teardown(true);
                    break;
                }
                break;
            }
            default: {
                for (final Object arg : args) {
                    arg.toString();
                }
                break;
            }
        }
    }
}
