/*
 * Lets a drag across a video row of the media list seek the adapter's player. On a move,
 * onInterceptTouchEvent measures the row first touched and claims the gesture only when that row's
 * video surface is visible. The later events go to onTouchEvent, which pauses and seeks while
 * dragging and starts playback on release. One-element arrays hold the down point and the widths
 * between calls, and the adapter's prepared flag marks a drag in progress.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.appointment.ui.MediaFileAdapter;
import app.appointment.ui.MediaViewHolder;

import com.belvodor.vypiios.activities.RecordMediaActivity;

public final class WaveformTouchListener implements RecyclerView.OnItemTouchListener {
    public final RecordMediaActivity activity;
    public final float[] downX;
    public final float[] downY;
    public final int[] handleWidth;
    public final int[] seekWidth;

    public WaveformTouchListener(RecordMediaActivity activity, float[] downX, float[] downY, int[] handleWidth, int[] seekWidth) {
        this.activity = activity;
        this.downX = downX;
        this.downY = downY;
        this.handleWidth = handleWidth;
        this.seekWidth = seekWidth;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                && this.activity.mediaAdapter.prepared) {

            MediaPlayer mediaPlayer = this.activity.mediaAdapter.player;
            // Resume playback once the seek drag ends
            if (mediaPlayer != null && !mediaPlayer.isPlaying() && this.activity.mediaAdapter.prepared) {
                this.activity.mediaAdapter.prepared = false;
                mediaPlayer.start();
            }

            return;
        }
        // The touch x is shifted by half a handle, divided by the seek width and clamped to the
        // range 0 to 1. For a 500 px row the handle is 50 and the seek width 450, so x = 250 maps
        // to (250 − 25) / 450 = 0.5 and the player seeks to half its duration.
        float progress = Math.max(0f, (motionEvent.getX() - this.handleWidth[0] / 2f) / this.seekWidth[0]);
        float clampedProgress = Math.min(progress, 1f);
        MediaFileAdapter adapter = this.activity.mediaAdapter;

        MediaPlayer mediaPlayer = adapter.player;
        if (mediaPlayer == null) return;

        adapter.prepared = true;
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        mediaPlayer.seekTo((int)(mediaPlayer.getDuration() * clampedProgress));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX[0] = motionEvent.getX();
            this.downY[0] = motionEvent.getY();
            return false;
        }

        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE)
            return false;

        View view = recyclerView.findChildViewUnder(this.downX[0], this.downY[0]);
        if (view == null)
            return false;

        MediaViewHolder viewHolder = (MediaViewHolder) recyclerView.findContainingViewHolder(view);
        // The handle is a tenth of the row width, and the rest of the row is the seek width used
        // in onTouchEvent.
        this.handleWidth[0] = (int) (view.getWidth() / 10f);
        this.seekWidth[0] = view.getWidth() - this.handleWidth[0];

        return viewHolder != null && viewHolder.videoSurface.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {}
}
