/*
 * Force-closes every given use-case listener when any of three surface quirks is present. The
 * preview quirk is read from the second quirk set, and the image and record quirks from the first.
 */
package app.camera.capture;

import config.QuirkSet;

import core.UseCaseListener;

import java.util.Iterator;
import java.util.List;

import quirk.ImageSurfaceQuirk;
import quirk.PreviewSurfaceQuirk;
import quirk.RecordSurfaceQuirk;

import util.Logger2;

public final class DeferrableSurfaceCloser {
    public final boolean hasImageSurface;
    public final boolean hasPreviewSurface;
    public final boolean hasRecordSurface;

    public DeferrableSurfaceCloser(QuirkSet quirkSet, QuirkSet deviceQuirkSet) {
        this.hasPreviewSurface = deviceQuirkSet.contains(PreviewSurfaceQuirk.class);
        this.hasImageSurface = quirkSet.contains(ImageSurfaceQuirk.class);
        this.hasRecordSurface = quirkSet.contains(RecordSurfaceQuirk.class);
    }

    public final void forceCloseDeferrableSurfaces(List<UseCaseListener> list) {
        // With no matching quirk or a null list, nothing is closed or logged. An empty list still
        // logs. Listeners close in list order, and an exception from one close stops the rest.
        if ((this.hasPreviewSurface || this.hasImageSurface || this.hasRecordSurface) && list != null) {
            Iterator<UseCaseListener> it = list.iterator();
            while (it.hasNext()) {
                it.next().close();
            }
            Logger2.log(3, "ForceCloseDeferrableSurface");
        }
    }
}
