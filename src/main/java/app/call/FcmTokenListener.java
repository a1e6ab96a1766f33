package app.call;

import com.google.firebase.messaging.FirebaseMessaging;
import com.belvodor.vypiios.BelvodorOS;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.j0_2;
import app.ads.Account2;
import app.media.OverlayDialogs;
import app.media.PresentationManager;
import app.messaging.TokenFetchTask;
import app.platform.AppHolder;
import app.tasks.CompletionListener;
import app.tasks.CompletionSource;
import app.tasks.TokenResult;

/**
 * Two stages: mode 0 starts a token fetch and registers a mode 1 listener; any non-zero mode logs
 * in with the result.
 */
public final class FcmTokenListener implements CompletionListener
{
    public final int mode;
    public final j0_2 activity;
    public final String channelId;
    public final Account2 session;
    public final LoginCallback listener;
    
    public FcmTokenListener(final j0_2 activity, final String channelId, final Account2 session, final LoginCallback listener, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channelId = channelId;
        this.session = session;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final TokenResult tokenResult) {
        switch (this.mode) {
            default: {
                final String channelId = this.channelId;
                final Account2 session = this.session;
                final LoginCallback listener = this.listener;
                final SocketController socketController = (SocketController)this.activity.b;
                // Without a socket session, the token result is dropped and no login is sent.
                if (socketController.session != null) {
                    final BelvodorOS app = socketController.app;
                    final AppCompatActivity resumedActivity = app.resumedActivity;
                    // A failure with a resumed activity shows a dialog, and its listener receives
                    // the same login arguments; a failure with no activity logs in with a null
                    // token.
                    if (!tokenResult.isSuccessful() && resumedActivity != null) {
                        OverlayDialogs.showOkDialog("Failed to create FCM token. Push notifications won't work properly", "OK", new TokenErrorDialogListener(this.activity, tokenResult, session, listener, channelId), resumedActivity);
                    }
                    else {
                        String token;
                        if (tokenResult.isSuccessful()) {
                            token = (String)tokenResult.getResult();
                        }
                        else {
                            token = null;
                        }
                        socketController.session.sendLogin(channelId, session.accountId, token, listener);
                        final PresentationManager sessionStore = app.sessionStore;
                        // Schedules the reset task 10 s after the login request.
                        sessionStore.mainHandler.postDelayed(sessionStore.resetTask, 10000L);
                    }
                }
                return;
            }
            case 0: {
                ((SocketController)this.activity.b).app.sessionStore.pendingUrl = null;
                final FirebaseMessaging instance;
                synchronized (FirebaseMessaging.class) {
                    instance = FirebaseMessaging.getInstance(AppHolder.getDefault());
                }
                final CompletionSource completionSource = new CompletionSource();
                // The fetch completes completionSource, whose task then runs stage 1 with the same
                // login arguments.
                instance.f.execute(new TokenFetchTask(instance, completionSource, 2));
                completionSource.task.addOnCompleteListener(new FcmTokenListener(this.activity, this.channelId, this.session, this.listener, 1));
                return;
            }
        }
    }
}
