package app.callbacks;

import android.content.Context;
import android.view.View;
import com.belvodor.vypiios.activities.ArActivity;
import app.common.ToastUtil;
import app.media.ScreenCapturer;
import app.session.SessionRecord;
import org.webrtc.CameraXSession;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;

/**
 * Library copies cut unchanged from UiUpdateRunnable: cases 4, 5 and default of run(): private
 * lambdas of org.webrtc (a CameraXSession, SurfaceTextureHelper.lambda$setTextureSize, a
 * SurfaceViewRenderer lambda).
 * No app code constructs or calls them; this file stays out of the build
 * (pom.xml, "Library copies").
 * Its fields are UiUpdateRunnable's.
 */
public final class UiUpdateRunnableLibraryCases implements Runnable {
    public final int mode, value, max;
    public final Object target;

    public UiUpdateRunnableLibraryCases(int value,int max,int mode,Object target) {
        this.mode=mode;
        this.target=target;
        this.value=value;
        this.max=max;
    }


    @Override
    public final void run() {
        switch(mode) {
        case 4:
            CameraXSession.b((CameraXSession)target,value,max);
            break;
        case 5:
            SurfaceTextureHelper.b((SurfaceTextureHelper)target,value,max);
            break;
        // Any mode that is negative or above 5 ends up here.
        default:
            SurfaceViewRenderer.a((SurfaceViewRenderer)target,value,max);
            break;
        }
    }
}
