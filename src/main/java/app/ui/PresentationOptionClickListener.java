/*
 * Applies one of two capture choices from ChangeCameraFragment and then closes its page; mode 0
 * and other modes differ only in a flag and the delayed mode used. When shouldRestart is set, the
 * host activity is finished and a new PresentationActivity is started. 500 ms later a
 * DelayedPresentationAction stops screen capture with argument 0 for listener mode 0, or 1
 * otherwise. Without a restart, a CameraSwitchTask is run on the controller's executor with false
 * for mode 0, or true otherwise.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belvodor.vypiios.activities.PresentationActivity;

import app.call.CameraSwitchTask;
import app.call.CaptureController;

public final class PresentationOptionClickListener implements View.OnClickListener {
    public final int mode;

    public final ChangeCameraFragment owner;
    public final boolean shouldRestart;

    public PresentationOptionClickListener(ChangeCameraFragment owner, boolean shouldRestart, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.shouldRestart = shouldRestart;
    }

    @Override
    public final void onClick(View view) {
        CaptureController controller;
        switch (this.mode) {
            case 0: {
                if (this.shouldRestart) {
                    // finish and startActivity are both called on the old activity, which can
                    // still serve as the Context for the new intent.
                    this.owner.getActivity().finish();
                    Intent intent = new Intent(this.owner.getActivity(), PresentationActivity.class);

                    this.owner.getActivity().startActivity(intent);
                    // The main-looper Handler runs the action 500 ms later; action mode 2 leads to
                    // stopScreenCapture(0).
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedPresentationAction(this.owner, 2), 500);
                } else {
                    controller = this.owner.app.rtcManager.networkMonitor;

                    // getClass only makes a null controller throw NullPointerException before the
                    // task is built.
                    controller.getClass();
                    CameraSwitchTask task = new CameraSwitchTask(controller, false, 0);

                    // The task runs asynchronously, so it may not have finished when the page
                    // closes below.
                    CaptureController.executor.execute(task);
                }

                // The page is closed in both branches, after the restart or the task has been
                // started.
                this.owner.host.closePage();
                break;
            }
            default:
                if (this.shouldRestart) {
                    this.owner.getActivity().finish();
                    Intent intent = new Intent(this.owner.getActivity(), PresentationActivity.class);

                    this.owner.getActivity().startActivity(intent);
                    // Action mode 1 leads to stopScreenCapture(1).
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedPresentationAction(this.owner, 1), 500);
                } else {
                    controller = this.owner.app.rtcManager.networkMonitor;

                    controller.getClass();
                    CameraSwitchTask task = new CameraSwitchTask(controller, true, 0);

                    CaptureController.executor.execute(task);
                }

                this.owner.host.closePage();

        }
    }
}
