package app.callbacks;

import android.util.Log;

import app.call.ApiResponseCallback;
import app.log.Logger2;

/**
 * The answer to a plain request (success or an error text), by kind: 0 the customers' e-mail
 * resend, 1 the stop of a presentation whose screen is closing, 2 the accept and 4 the decline of
 * a queue call, 5 the logout before an account switch, 6 the chat mode change, 7 the start of a
 * poll, 9 a shared link, 10 the announcement of a published stream. The requests change nothing
 * on the screen when they are answered; a failure is logged with the screen that sent it.
 */
public final class ProfileUpdateCallback extends ApiResponseCallback {
    public final int type;
    public final Object owner;

    public ProfileUpdateCallback(int type, Object owner) {
        super(2);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        Log.i(tag(), what() + " done");
    }

    @Override
    public final void onError(String message) {
        Logger2.logError("Failed to " + what() + ": ", message, tag());
    }

    private String what() {
        switch (this.type) {
            case 0:
                return "resend the appointment mail";
            case 1:
                return "stop the presentation";
            case 2:
                return "accept queue appointment";
            case 4:
                return "decline queue appointment";
            case 5:
                return "log out";
            case 6:
                return "change the chat mode";
            case 7:
                return "start the poll";
            case 9:
                return "share the link";
            default:
                return "announce the published stream";
        }
    }

    private String tag() {
        return this.owner == null ? "ProfileUpdateCallback" : this.owner.getClass().getSimpleName();
    }
}
