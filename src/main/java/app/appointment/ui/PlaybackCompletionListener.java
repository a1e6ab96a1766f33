/*
 * Puts a media row back to its thumbnail state when the shared player finishes a clip. It then
 * resets the player and closes the file stream that SurfaceCallback opened for that clip.
 */
package app.appointment.ui;

import android.media.MediaPlayer;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final SurfaceCallback surfaceCallback;
    public final MediaViewHolder holder;
    public final FileInputStream stream;

    public PlaybackCompletionListener(SurfaceCallback surfaceCallback, MediaViewHolder mediaViewHolder, FileInputStream fileInputStream) {
        this.surfaceCallback = surfaceCallback;
        this.holder = mediaViewHolder;
        this.stream = fileInputStream;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        FileInputStream fileInputStream = this.stream;
        MediaFileAdapter mediaFileAdapter = (MediaFileAdapter) this.surfaceCallback.clickListener.adapter;
        // After this, no row counts as playing.
        mediaFileAdapter.currentHolder = null;
        MediaViewHolder mediaViewHolder = this.holder;
        mediaViewHolder.imageView.setVisibility(View.VISIBLE);
        mediaViewHolder.playButton.setVisibility(View.VISIBLE);
        mediaViewHolder.videoSurface.setVisibility(View.GONE);
        mediaViewHolder.progressBar.setProgress(0);
        // The player is reset before the stream is closed, so it no longer uses the stream's file
        // descriptor by the time that descriptor closes.
        mediaFileAdapter.player.reset();
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
