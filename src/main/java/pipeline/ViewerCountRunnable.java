package pipeline;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * Runs on the UI thread with a viewer count. Kind 8: the call screen's count of viewers goes into
 * the session state, whose listeners (the screen's info tags) show it.
 */
public final class ViewerCountRunnable implements Runnable {
    public final int count;
    public final int kind;
    public final Object target;

    public ViewerCountRunnable(int count, int kind, Object target) {
        this.count = count;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                PresentationActivity activity = (PresentationActivity) this.target;
                activity.sessionState.setSpectatorCount(this.count);
                break;
            }
        }
    }
}
