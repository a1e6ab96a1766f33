/*
 * Switches between the front and back camera of a CaptureController, choosing its step by mode.
 * Mode 0 acts on the current capturer. Any other mode is the follow-up step: it queues a mode 0
 * task on the shared executor or, when disabled, clears useFrontCamera.
 */
package app.call;

import org.webrtc.CameraVideoCapturer;

import app.media.CameraController;
import rtc.CameraSource;

public final class CameraSwitchTask implements Runnable {
   public final int mode;
   public final CaptureController owner;
   public final boolean enabled;

   public CameraSwitchTask(CaptureController owner, boolean enabled, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      CaptureController session = this.owner;
      switch (this.mode) {
         case 0: {
            CameraSource capturer = session.capturer;
            // With a null capturer, or one of neither type, mode 0 does nothing.
            if (capturer != null && capturer instanceof CameraVideoCapturer) {
               ((CameraVideoCapturer) capturer).switchCamera(new CameraSwitchListener(session));
            } else if (capturer != null && capturer instanceof CameraController) {
               // Switch to the camera capturer first, then retry the switch
               session.switchCapturerType(false, null, new CameraSwitchTask(session, this.enabled, 1));
            }
            return;
         }
         default:
            if (this.enabled) {
               CameraSwitchTask task = new CameraSwitchTask(session, this.enabled, 0);
               CaptureController.executor.execute(task);
            } else {
               session.useFrontCamera = false;
            }
            return;
      }
   }
}
