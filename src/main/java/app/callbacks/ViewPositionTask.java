package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Repositions a ringMarker view on the presentation screen based on normalized coordinates.
 *
 * <p>The {@code xFraction} and {@code yFraction} values are scaled by the width and height
 * of the video view, and the resulting positions are applied to the ringMarker view's
 * layout parameters.
 *
 * <p>An {@code offset} is subtracted from the calculated position to center the view
 * on the ringMarker point. The ringMarker view is added to the layout if it is not already present.
 */
public final class ViewPositionTask implements Runnable {

    public final float yFraction;

    public final float xFraction;

    public final SecondaryPresentation layoutHost;

    public final LinearLayout view;

    public final float offset;

    public ViewPositionTask(SecondaryPresentation layoutHost, LinearLayout view, float xFraction, float offset, float yFraction){
        this.layoutHost = layoutHost;
        this.view = view;
        this.xFraction = xFraction;
        this.offset = offset;
        this.yFraction = yFraction;
    }

    @Override
    public void run() {
        SecondaryPresentation host = layoutHost;
        ViewGroup container = host.ringMarkerContainer;
        LinearLayout curView = view;

        // Adds the marker only once, so repeated runs reposition the same view.
        if (container.indexOfChild(curView) == -1) {
            host.ringMarkerContainer.addView(curView);
        }

        curView.setVisibility(View.VISIBLE);
        // The cast throws unless the view's params are RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) curView.getLayoutParams();

        float posX = layoutHost.videoView.getWidth();
        float posY = layoutHost.videoView.getHeight();

        // Example: width 1000, xFraction 0.25 and offset 20 give leftMargin 230. The int cast
        // truncates. Before layout the width is 0, so the margin is -offset.
        params.leftMargin = (int) (posX * xFraction - offset);
        params.topMargin = (int) (posY * yFraction - offset);

        curView.setLayoutParams(params);
    }
}
