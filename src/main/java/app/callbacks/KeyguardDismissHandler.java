/*
 * Starts a stored intent once keyguard dismissal ends. Success, error and cancellation all take
 * the same path.
 */
package app.callbacks;

import android.app.KeyguardManager;
import android.content.Intent;

import com.belvodor.vypiios.activities.QAlarmActivity;

public final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {
    /**
     * 0 treats target as a QAlarmActivity. Any other value treats it as a SlideColorListener that
     * wraps an activity.
     */
    public final int kind;
    public final Object target;
    public final Intent intent;

    public KeyguardDismissHandler(Object target,Intent intent,int kind) {
        this.kind=kind;
        this.target=target;
        this.intent=intent;
    }

    @Override
    public final void onDismissError() {
        // Kind 0 only launches the intent and leaves the QAlarmActivity running.
        switch(kind) {
        case 0:
            ((QAlarmActivity)target).startActivity(intent);
            break;
        // Other kinds launch through the wrapped activity and then finish it, so the new screen
        // replaces it.
        default:
            androidx.activity.result.SlideColorListener wrap=(androidx.activity.result.SlideColorListener)target;
            wrap.activity.startActivity(intent);
            wrap.activity.finish();
            break;
        }
    }

    @Override
    public final void onDismissSucceeded() {
        switch(kind) {
        case 0:
            ((QAlarmActivity)target).startActivity(intent);
            break;
        default:
            androidx.activity.result.SlideColorListener wrap=(androidx.activity.result.SlideColorListener)target;
            wrap.activity.startActivity(intent);
            wrap.activity.finish();
            break;
        }
    }

    @Override
    public final void onDismissCancelled() {
        switch(kind) {
        case 0:
            ((QAlarmActivity)target).startActivity(intent);
            break;
        default:
            androidx.activity.result.SlideColorListener wrap=(androidx.activity.result.SlideColorListener)target;
            wrap.activity.startActivity(intent);
            wrap.activity.finish();
            break;
        }
    }
}
