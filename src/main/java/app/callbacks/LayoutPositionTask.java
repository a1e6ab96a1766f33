/*
 * Places a marker container over the video view at fractional x and y coordinates, then moves the
 * video view and marker layer together to snap toward an edge or back to a saved start. Once the
 * view work is done, the same fractions and callback go to the viewport presentation's
 * addRingMarker. The view work runs only when videoView is set.
 */
package app.callbacks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.Customer;

import com.belvodor.vypiios.activities.PresentationActivity;

public final class LayoutPositionTask implements Runnable {
    public final PresentationActivity activity;
    public final LinearLayout container;
    public final float xFraction;
    public final int margin;
    public final float yFraction;
    public final Customer callback;

    public LayoutPositionTask(PresentationActivity activity, LinearLayout container,
                       float xFraction, int margin, float yFraction, Customer callback) {
        this.activity = activity;
        this.container = container;
        this.xFraction = xFraction;
        this.margin = margin;
        this.yFraction = yFraction;
        this.callback = callback;
    }

    @Override
    public void run() {
        final PresentationActivity self = activity;
        final LinearLayout container = this.container;

        if (self.videoView != null) {
            // The index check means a repeated run does not add the container to the marker layer
            // a second time.
            if (self.ringMarkerParent.indexOfChild(container) == -1) {
                self.ringMarkerParent.addView(container);
            }
            container.setVisibility(View.VISIBLE);

            int leftMargin;
            if (self.viewPagerGuideline == null && self.isTablet) {
                // Width of a 9:16 frame fitted to the renderer height and centred horizontally
                float w = self.videoView.getHeight();
                float h = w / 16f * 9f;
                float vw = self.videoView.getWidth();
                // The fraction is mapped across the fitted frame and shifted by half the width
                // difference. For example, height 1600 gives a frame of 900, and with view width
                // 1200 and xFraction 0.5 the result is 450 + 150 = 600, then clamped to 0..1200.
                float x = h * xFraction - (h - vw) / 2f;
                x = Math.max(0f, x);
                x = Math.min((int) x, vw);
                leftMargin = (int) x - margin;
            } else {
                // Otherwise the fraction spans the whole view width; width 1000, xFraction 0.3 and
                // margin 20 give 280.
                leftMargin = (int) (self.videoView.getWidth() * xFraction - margin);
            }

            // Subtracting margin on both axes shifts the container up and left of the target point
            // by margin pixels.
            int topMargin = (int) (self.videoView.getHeight() * yFraction - margin);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            container.setLayoutParams(lp);

            // Markers in the right quarter align the layer's right edge with the guideline, the
            // left quarter pins it to 0, and anything else restores scaleStartX.
            if (self.viewPagerGuideline != null && self.fullscreenRequested) {
                if (xFraction > 0.75) {
                    float x = self.viewPagerGuideline.getX() - self.ringMarkerParent.getWidth();
                    self.videoView.setX(x);
                    self.ringMarkerParent.setX(x);
                } else if (xFraction < 0.25f) {
                    self.videoView.setX(0f);
                    self.ringMarkerParent.setX(0f);
                } else {
                    self.videoView.setX(self.scaleStartX);
                    self.ringMarkerParent.setX(self.scaleStartX);
                }
            } else if (self.viewPagerGuideline == null && self.fullscreenRequested) {
                if (yFraction > 0.66f) {
                    float y = self.menuGuideline.getY() - (float) self.ringMarkerParent.getHeight();
                    self.videoView.setY(y);
                    self.ringMarkerParent.setY(y);
                } else if (yFraction < 0.33f) {
                    self.videoView.setY(0f);
                    self.ringMarkerParent.setY(0f);
                } else {
                    self.videoView.setY(self.scaleStartY);
                    self.ringMarkerParent.setY(self.scaleStartY);
                }
            } else {
                self.videoView.setX(0f);
                self.ringMarkerParent.setX(0f);
                self.videoView.setY(0f);
                self.ringMarkerParent.setY(0f);
            }
        }

        // The marker is forwarded even when videoView is null; nothing is forwarded if the store
        // returns no presentation.
        SecondaryPresentation controller = self.belvodorApp.sessionStore.getViewportPresentation();
        if (controller != null) {
            controller.addRingMarker(xFraction, yFraction, callback);
        }
    }
}
