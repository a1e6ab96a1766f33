/*
 * Handles only the long-press gesture for a video row; each of the other callbacks returns false
 * and does nothing. A long press flips the media item's selection, redraws the row with or without
 * a stroke border, and tells the adapter's host that the selection changed.
 */
package app.appointment.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.RemoteMedia;
import listeners.AccountListBinding;

import com.belvodor.android.R;

public final class LongPressGestureListener implements GestureDetector.OnGestureListener {

    public final GestureTouchListener touchListener;

    public LongPressGestureListener(GestureTouchListener gestureTouchListener) {
        this.touchListener = gestureTouchListener;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        GestureTouchListener gestureTouchListener = this.touchListener;
        RemoteMedia remoteMedia = gestureTouchListener.media;
        // loaded is used here as the selected flag and is flipped on each long press.
        boolean selected = !remoteMedia.loaded;
        remoteMedia.loaded = selected;
        RecyclerView.ViewHolder holder = gestureTouchListener.holder;
        // The stroked background marks a selected row. For example, a first long press on an
        // unselected item sets loaded to true and draws the stroke, and a second press clears
        // both.
        holder.itemView.setBackgroundResource(selected ? R.drawable.y_shape_attachment_image_stroke : R.drawable.y_shape_attachment_image_no_stroke);
        // The adapter's host must be an AccountListBinding. Its onSelectionChanged runs after the
        // flag and the background are updated, so it sees the new state.
        AccountListBinding binding = (AccountListBinding) gestureTouchListener.adapter.host;
        holder.getAdapterPosition();
        binding.onSelectionChanged();
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
