/*
 * Maps three lifecycle-style events onto screens by kind: 0 is MainActivity, 1 is
 * ProfileSettingsActivity and 2 is PullCableActivity, and each event ignores the kinds it has no
 * case for. Kind 1 shows its progress layout on activation and hides it on release. Kind 2 closes
 * its screen on release, and kind 0 queues a connection-check task when idle.
 */
package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;


import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.ProfileSettingsActivity;
import com.belvodor.vypiios.activities.PullCableActivity;

import app.ads.BaseTask;
import app.ads.TaskType;
import app.media.StateListener;

public final class ActivityStateCallback extends StateListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityStateCallback(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivated() {
        // Only kind 1 reacts to start, by showing the progress layout. onReleased hides it again.
        switch ( this.kind ) {
            case 1:
                ((LinearLayout)((ProfileSettingsActivity)this.activity).binding.progressLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReleased() {
        int type = this.kind;
        AppCompatActivity activity = this.activity;
        switch ( type ) {
            case 1:
                ((LinearLayout)((ProfileSettingsActivity)activity).binding.progressLayout).setVisibility(View.GONE);
                break;

            case 2:
                Activity pullCableActivity = (PullCableActivity) activity;
                // Skips finish when the screen is already closing, so a second release does not
                // finish it again.
                if (!pullCableActivity.isFinishing()) {
                    pullCableActivity.finish();
                }
        }
    }

    @Override
    public final void onIdle() {
        switch ( this.kind ) {
            // The check runs as a BaseTask posted to the main screen's appointments holder, not
            // inline in this callback.
            case 0:
                ((MainActivity)this.activity).appointmentsHolder.postEvent(new BaseTask(TaskType.FCM_CONNECTION_CHECK_ITEM));
        }
    }

}
