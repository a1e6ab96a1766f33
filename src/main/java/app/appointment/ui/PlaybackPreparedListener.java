/*
 * Starts playback once the shared player has prepared the clip chosen in MediaClickListener. The
 * clicked row becomes currentHolder, its spinner is hidden, the player starts, and the progress
 * bar's maximum is set to the clip duration in milliseconds.
 */
package app.appointment.ui;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SurfaceCallback surfaceCallback;

    public PlaybackPreparedListener(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Log.e("MediaFileRecyclerViewAd", "onPrepared");
        SurfaceCallback surfaceCallback = this.surfaceCallback;
        MediaClickListener clickListener = surfaceCallback.clickListener;
        MediaFileAdapter mediaFileAdapter = (MediaFileAdapter) clickListener.adapter;
        Object first = clickListener.first;
        // currentHolder is set only here, so between a click and this callback no row is recorded
        // as playing.
        mediaFileAdapter.currentHolder = (MediaViewHolder) first;
        ((MediaViewHolder) first).loadingIndicator.setVisibility(View.GONE);
        mediaFileAdapter.player.start();
        mediaFileAdapter.currentHolder.progressBar.setMax(mediaFileAdapter.player.getDuration());
        mediaFileAdapter.handler.postDelayed(new androidx.activity.d_2(25, this), 250L);
    }
}
