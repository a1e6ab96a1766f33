package app.callbacks;

import android.view.ViewGroup;

import com.belvodor.vypiios.activities.PresentationActivity;

import session.SessionRecord;

/**
 * Posted on the call screen's layout after the side pager opens or closes (kind 0): once the new
 * constraints have moved and resized the video, the ring-marker layer is laid over it again, so
 * markers keep their place on the picture.
 */
public final class PresentationLayoutRunnable implements Runnable {
    public final PresentationActivity activity;
    public final SessionRecord binding;
    public final int kind;

    public PresentationLayoutRunnable(PresentationActivity activity, SessionRecord binding, int kind) {
        this.activity = activity;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ViewGroup.LayoutParams params = activity.ringMarkerParent.getLayoutParams();
                params.width = binding.videoView.getWidth();
                params.height = binding.videoView.getHeight();
                activity.ringMarkerParent.setLayoutParams(params);
                activity.ringMarkerParent.setX(binding.videoView.getX());
                activity.ringMarkerParent.setY(binding.videoView.getY());
                break;
            }
            default:
                break;
        }
    }
}
