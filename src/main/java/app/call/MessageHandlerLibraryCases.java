package app.call;

import com.google.ar.core.Plane;
import com.google.ar.sceneform.rendering.y0_2;
import com.google.ar.sceneform.rendering.z_2;

import java.util.function.Consumer;

/**
 * Library copy cut unchanged from MessageHandler: the default case of accept(), a private lambda of
 * Sceneform's PlaneRenderer (per-plane update) under R8 names. No app code constructs it
 * (SocketController builds kinds 0 and 1 only); this file stays out of the build (pom.xml).
 * Its fields are MessageHandler's.
 */
public final class MessageHandlerLibraryCases implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MessageHandlerLibraryCases(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(final Object value) {
        switch (this.kind) {
            default: {
                ((y0_2)this.target).a((Plane)value, (z_2)this.extra);
                return;
            }
        }
    }
}
