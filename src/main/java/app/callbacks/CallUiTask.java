/*
 * Runs one of three UI steps on a SecondaryPresentation, picked by the action code: 0 saves the
 * overlay view's y minus 40 as the spacing and posts a follow-up task to the main handler; 1 shows
 * the video container and hooks its renderer into the capture controller; any other value
 * refreshes the presentation observer.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.activity.d_2;

import app.call.CaptureController;

import render.RendererSink;

import java.util.ArrayList;

import org.webrtc.SurfaceViewRenderer;

public final class CallUiTask implements Runnable {
    public final SecondaryPresentation controller;
    public final int action;

    public CallUiTask(SecondaryPresentation controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void run() {
        int i = action;
        SecondaryPresentation cp = this.controller;
        if (i == 0) {
            cp.lastSpacing = cp.overlayMiddleView.getY() - 40f;
            Handler h = cp.mainHandler;
            if (h != null) {
                h.post(new d_2(24, cp));
            }
        } else if (i == 1) {
            cp.videoContainer.setVisibility(View.VISIBLE);
            SurfaceViewRenderer svr = cp.videoView;
            CaptureController rc = cp.webrtcClient;
            // The renderer is only registered while capture is running, and the contains check
            // keeps repeated runs from adding or attaching it twice.
            if (rc.running) {
                ArrayList renderers = rc.renderers;
                if (!renderers.contains(svr)) {
                    try {
                        renderers.add(svr);
                        RendererSink vs = rc.videoSession;
                        if (vs != null) {
                            vs.attach(svr);
                        }
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        } else {
            app.session.ArSession cb = cp.presentationObserver;
            cb.refresh();
        }
    }

}
