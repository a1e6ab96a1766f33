/*
 * Derives a back-camera flag and a flash flag from quirks, and mode 1 selects a different source
 * for each.
 */
package app.camera.capture;

import config.QuirkSet;

import quirk.BackCameraQuirk;
import quirk.CameraPresenceQuirk;
import quirk.DeviceQuirks;
import quirk.FlashQuirk;

public final class CameraConfigFlags {
    public final boolean hasBackCamera;
    public boolean hasFlash;

    public CameraConfigFlags(QuirkSet quirkSet, int mode) {
        boolean found = false;
        // For any mode but 1, hasBackCamera comes from quirkSet and hasFlash from the device-wide
        // lookup. For mode 1, hasFlash is false and hasBackCamera is true only when quirkSet holds
        // a CameraPresenceQuirk.
        if (mode != 1) {
            this.hasBackCamera = quirkSet.contains(BackCameraQuirk.class);
            if (DeviceQuirks.get(FlashQuirk.class) != null) {
                found = true;
            }
            this.hasFlash = found;
            return;
        }
        this.hasFlash = false;
        if (quirkSet.get(CameraPresenceQuirk.class) != null) {
            found = true;
        }
        this.hasBackCamera = found;
    }
}
