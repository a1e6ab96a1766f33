/*
 * Adjusts or closes the pull-cable screen on whatever thread runs it. Action 0 finishes the
 * activity unless it is already finishing. Any other action locks the screen to portrait and sets
 * fullscreen system UI, first adding a window flag when the navigation bar is meant to stay shown.
 */
package app.callbacks;

import com.belvodor.vypiios.activities.PullCableActivity;

public final class PullCableRunnable implements Runnable {
    public final int action;
    public final PullCableActivity activity;

    public PullCableRunnable(PullCableActivity paramPullCableActivity, int paramInt) {
        this.action = paramInt;
        this.activity = paramPullCableActivity;
    }

    public void run() {
        switch (this.action) {
            default:
                this.activity.setRequestedOrientation(1);
                boolean bool = this.activity.app.appointments.settings.showNavBar;
                if (bool)
                    this.activity.getWindow().setFlags(512, 512);
                // only hide the status bar, or go immersive and hide the navigation bar too
                this.activity.getWindow().getDecorView().setSystemUiVisibility(bool ? 4 : 4871);
                return;
            case 0:
        }
        if (!this.activity.isFinishing())
            this.activity.finish();
    }
}
