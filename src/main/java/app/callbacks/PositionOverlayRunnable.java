/*
 * Places a marker overlay over the AR video at a fractional position and mirrors it onto the
 * secondary presentation when one exists. The container is added to the marker parent, made
 * visible and given margins from the video view's current size.
 */
package app.callbacks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.Customer;

import com.belvodor.vypiios.activities.ArActivity;

public final class PositionOverlayRunnable implements Runnable {
    public final ArActivity activity;
    public final LinearLayout container;
    public final float xFraction;
    public final float offset;
    public final float yFraction;
    public final Customer marker;

    public PositionOverlayRunnable(ArActivity activity, LinearLayout container, float xFraction,
                                   float offset, float yFraction, Customer
            marker) {
        this.activity = activity;
        this.container = container;
        this.xFraction = xFraction;
        this.offset = offset;
        this.yFraction = yFraction;
        this.marker = marker;
    }

    public final void run() {
        ArActivity activity = this.activity;
        // The index check stops a repeated run from adding the same view a second time, which
        // addView would reject because the view already has a parent.
        if (activity.ringMarkerParent.indexOfChild(this.container) == -1) {
            activity.ringMarkerParent.addView(this.container);
        }
        this.container.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                this.container.getLayoutParams();
        float f = activity.presentationViews.videoView.getWidth();
        float i = this.xFraction;
        float j = this.offset;
        // The offset moves the container up and left by the same amount; for example a 1000 px
        // wide video, xFraction 0.25 and offset 20 give a left margin of 230.
        layoutParams.leftMargin = (int) (f * i - j);
        float k = activity.presentationViews.videoView.getHeight();
        float m = this.yFraction;
        layoutParams.topMargin = (int) (k * m - j);
        this.container.setLayoutParams(layoutParams);
        // The secondary display gets the raw fractions, not pixel margins.
        SecondaryPresentation secondaryPresentation = activity.belvodorApp.sessionStore.getViewportPresentation();
        if (secondaryPresentation != null) {
            secondaryPresentation.addRingMarker(i, m, this.marker);
        }
    }

}
