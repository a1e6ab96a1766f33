/*
 * Runs a two-stage login driven by Firebase task completions. Stage 0 runs when an earlier task
 * finishes: it clears the session store's pending URL and requests the FCM token, attaching a
 * stage-1 listener that carries the same channel, account and callback. Stage 1 (any nonzero mode)
 * sends the login over the socket session with the token. If the token failed and an activity is
 * resumed, it shows a warning whose button handler gets the task and login arguments instead.
 * After a login is sent, the session store's reset task is scheduled.
 */
package app.call;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvodor.vypiios.BelvodorOS;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ServerEventListener;
import app.ads.Account2;
import app.media.OverlayDialogs;
import app.media.PresentationManager;

public final class FcmTokenListener implements OnCompleteListener
{
    public final int mode;
    public final ServerEventListener activity;
    public final String channelId;
    public final Account2 session;
    public final ResponseCallback listener;
    
    public FcmTokenListener(final ServerEventListener activity, final String channelId, final Account2 session, final ResponseCallback listener, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channelId = channelId;
        this.session = session;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final Task tokenResult) {
        switch (this.mode) {
            default: {
                final String channelId = this.channelId;
                final Account2 session = this.session;
                final ResponseCallback listener = this.listener;
                final SocketController socketController = (SocketController)this.activity.controller;
                // With no socket session there is nothing to log in through, so the finished token
                // task is dropped with no dialog and no retry.
                if (socketController.session != null) {
                    final BelvodorOS app = socketController.app;
                    final AppCompatActivity resumedActivity = app.resumedActivity;
                    // The warning needs an activity to host it; a failed token with no resumed
                    // activity falls through to a login with a null token.
                    if (!tokenResult.isSuccessful() && resumedActivity != null) {
                        OverlayDialogs.showMessage("Failed to create FCM token. Push notifications won't work properly", "OK", new ReportSendClickListener(this.activity, tokenResult, session, listener, channelId), resumedActivity);
                    }
                    else {
                        String token;
                        if (tokenResult.isSuccessful()) {
                            token = (String)tokenResult.getResult();
                        }
                        else {
                            token = null;
                        }
                        socketController.session.sendLogin(channelId, session.id, token, listener);
                        final PresentationManager sessionStore = app.sessionStore;
                        // 10000 ms, so the session store's reset task runs 10 seconds after the
                        // login request is sent.
                        sessionStore.mainHandler.postDelayed(sessionStore.resetTask, 10000L);
                    }
                }
                return;
            }
            case 0: {
                ((SocketController)this.activity.controller).app.sessionStore.pendingUrl = null;
                final FirebaseMessaging instance;
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance();
                }
                // The fetched token's task then runs stage 1 with the same login arguments.
                final Task<String> tokenTask = instance.getToken();
                tokenTask.addOnCompleteListener(new FcmTokenListener(this.activity, this.channelId, this.session, this.listener, 1));
                return;
            }
        }
    }
}
