package vision.frame;

import app.ads.AppCodeTask;
import app.call.SocketController;
import app.callbacks.QueueAcceptCallback;

import com.belvodor.vypiios.activities.MainActivity;

/**
 * The status bar's row listener of MainActivity: holds the screen that owns the list (delegate) and
 * answers a queue call from the row's accept and decline buttons.
 */
public final class MultiTypeHolder {
    /** The screen that owns the list; callers cast it to the type they built the holder with. */
    public final Object delegate;

    public MultiTypeHolder(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Posts accept (true) or decline (false) for the queue call to the account's server, with the
     * account's token and hash; once the server took the answer the call's row leaves the status
     * list (QueueAcceptCallback), a failure is only logged.
     */
    public final void submitSnapshot(AppCodeTask item, boolean accept) {
        MainActivity activity = (MainActivity) this.delegate;
        String serverUrl = activity.app.getCurrentAppointment().serverUrl;
        String authHash = activity.app.appointments.getAuthHash();
        String accountHash = activity.app.getCurrentAppointment().id;
        SocketController.loginAsync(new QueueAcceptCallback(activity.app.callStateHolder, false, item), serverUrl, authHash,
                accountHash, item.appCode, accept);
    }
}
