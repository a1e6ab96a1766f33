/*
 * Runs a deferred step for ChangeCameraFragment: mode 0 closes the owner's page, mode 1 calls
 * stopScreenCapture(1), and any other mode calls stopScreenCapture(0) on the capture controller.
 */
package app.ui;

public final class DelayedPresentationAction implements Runnable {
    public final ChangeCameraFragment owner;

    public final int mode;


    public DelayedPresentationAction(ChangeCameraFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (mode != 0) {

            if (mode == 1) {
                ChangeCameraFragment owner = this.owner;

                // The controller is looked up through owner.app when the action runs, not when it
                // is created.
                owner.app.rtcManager.networkMonitor.stopScreenCapture(1);
                return;
            } else {
                ChangeCameraFragment owner = this.owner;

                owner.app.rtcManager.networkMonitor.stopScreenCapture(0);
                return;

            }
        } else {

            ChangeCameraFragment owner = this.owner;

            owner.host.closePage();
        }

    }


}
