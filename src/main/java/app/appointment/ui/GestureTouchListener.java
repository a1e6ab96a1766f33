package app.appointment.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ads.RemoteMedia;
import app.detector.DetectorImpl;
import app.dispatch.HomeListAdapter;
import app.gestures.GestureHelper;
import app.platform.PlatformDetector;

/**
 * Feeds touches on a video item to a gesture detector, so a long press toggles the item's
 * selection.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    public final HomeListAdapter adapter;
    public final RemoteMedia media;
    public final VideoViewHolder holder;
    public final GestureHelper gestureDetector;

    public GestureTouchListener(HomeListAdapter homeListAdapter, RemoteMedia remoteMedia, VideoViewHolder videoViewHolder) {
        this.adapter = homeListAdapter;
        this.media = remoteMedia;
        this.holder = videoViewHolder;
        // One detector per listener. It reaches back to this listener's media and holder through
        // LongPressGestureListener.
        this.gestureDetector = new GestureHelper((Context) homeListAdapter.context, new LongPressGestureListener(this));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The touch counts as handled only when the detector reports it handled.
        return ((GestureDetector) ((PlatformDetector) (DetectorImpl) this.gestureDetector.impl).detector).onTouchEvent(motionEvent);
    }
}
