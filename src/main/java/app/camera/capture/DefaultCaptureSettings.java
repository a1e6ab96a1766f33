/*
 * Default capture constants: a 320x240 fallback size and a shared SizeComparator, plus a backend
 * quirk looked up once per instance.
 */
package app.camera.capture;

import android.util.Size;

import quirk.BackendQuirk;
import quirk.DeviceQuirks;

import sizes.SizeComparator;

public final class DefaultCaptureSettings {
    public static final Size DEFAULT_SIZE = new Size(320, 240);
    public static final SizeComparator SIZE_COMPARATOR = new SizeComparator(false);
    public final BackendQuirk backend;

    public DefaultCaptureSettings() {
        // backend is null when the lookup returns null, so users must check it.
        this.backend = (BackendQuirk) DeviceQuirks.get(BackendQuirk.class);
    }
}
