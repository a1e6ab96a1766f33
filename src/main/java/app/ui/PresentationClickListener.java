/*
 * Mode 0 closes the owner's page at once. Other modes ask the capture controller to switch
 * capturer type, passing true, null and a mode-0 DelayedPresentationAction, which closes the page
 * when it runs.
 */
package app.ui;

import android.view.View;

import app.call.CaptureController;

public final class PresentationClickListener implements View.OnClickListener {
    public final ChangeCameraFragment owner;

    public final int mode;


    public PresentationClickListener(ChangeCameraFragment owner, int mode) {
        this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {

            CaptureController controller = this.owner.app
                    .rtcManager.networkMonitor;
            DelayedPresentationAction action = new DelayedPresentationAction(this.owner, 0);

            // The page is closed through the action given here, not by this listener directly.
            controller.switchCapturerType(true, null, action);
            return;
        } else {

            ChangeCameraFragment owner = this.owner;

            owner.host.closePage();

        }

    }
}
