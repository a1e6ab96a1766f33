package app.callbacks;

import android.content.Context;
import android.util.Log;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;
import app.ads.Appointment;
import app.ads.TimedSlot;
import app.call.IceServersCallback;
import app.call.SocketController;
import app.media.ArSceneFragment;
import java.util.ArrayList;
import java.util.List;
import org.webrtc.CameraSession;
import org.webrtc.CameraXSession;
import org.webrtc.SurfaceTextureHelper;

/**
 * Library copies cut unchanged from DeferredTask: the default case of run() and the constructor
 * that fixes kind 1: a private lambda of an org.webrtc CameraXSession (a camera session class of
 * a WebRTC build; org.webrtc's CameraSession is package-private).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are DeferredTask's.
 */
public final class DeferredTaskLibraryCases implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final int width;
    public final int height;
    public final Object list;
    public final Object text;
    public final Object callback;


    /**
     * In this form, list holds the SurfaceTextureHelper and text the Context.
     */
    public DeferredTaskLibraryCases(CameraXSession primary, b0.c_2 secondary, int width, int height, SurfaceTextureHelper textureHelper, Context text, CameraSession.Events callback) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.width = width;
        this.height = height;
        this.list = textureHelper;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int type = this.kind;
        Object callback = this.callback;
        Object list = this.list;
        Object text = this.text;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch ( type ) {
            default:
                CameraXSession.l(
                        (CameraXSession) primary,
                        (h9.a_2) secondary,
                        this.width,
                        this.height,
                        (SurfaceTextureHelper) list,
                        (Context) text,
                        (CameraSession.Events) callback
                );
        }
    }
}
