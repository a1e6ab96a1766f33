/*
 * Turns touches on a video row into gestures. onTouch feeds each event to a GestureDetectorCompat,
 * which passes long presses to LongPressGestureListener. That listener uses the adapter, media
 * item and holder kept here to toggle the row's selection.
 */
package app.appointment.ui;

import androidx.core.view.GestureDetectorCompat;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.ads.RemoteMedia;
import app.dispatch.HomeListAdapter;

public final class GestureTouchListener implements View.OnTouchListener {

    public final HomeListAdapter adapter;
    public final RemoteMedia media;
    public final VideoViewHolder holder;
    public final GestureDetectorCompat gestureDetector;

    public GestureTouchListener(HomeListAdapter homeListAdapter, RemoteMedia remoteMedia, VideoViewHolder videoViewHolder) {
        this.adapter = homeListAdapter;
        this.media = remoteMedia;
        this.holder = videoViewHolder;
        // The adapter's extras must be a Context, because the detector is built from it.
        this.gestureDetector = new GestureDetectorCompat((Context) homeListAdapter.extras, new LongPressGestureListener(this));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
