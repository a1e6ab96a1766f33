/*
 * Starts inline playback once a media row's video surface exists. It resets the shared player,
 * points it at the surface, opens the row's file, registers the prepared, completion and error
 * listeners, and prepares asynchronously. The stream stays open while the clip plays and is closed
 * by those listeners, or here if setup fails or a new surface is created.
 */
package app.appointment.ui;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import app.ads.MediaThumbnail;

import java.io.FileInputStream;
import java.io.IOException;

public final class SurfaceCallback implements SurfaceHolder.Callback {

    public final MediaClickListener clickListener;

    /**
     * Holds the stream this callback opened most recently, or null; closeOpenStream closes it once
     * and then clears it.
     */
    private FileInputStream openStream;

    public SurfaceCallback(MediaClickListener mediaClickListener) {
        this.clickListener = mediaClickListener;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("MediaFileRecyclerViewAd", "Surface created!");
        MediaClickListener mediaClickListener = this.clickListener;
        MediaFileAdapter mediaFileAdapter = (MediaFileAdapter) mediaClickListener.adapter;
        MediaPlayer mediaPlayer = mediaFileAdapter.player;
        // The reset comes before setDisplay and setDataSource, because a used MediaPlayer accepts
        // a new source only after a reset.
        mediaPlayer.reset();
        closeOpenStream();
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            // second is the MediaThumbnail passed in by MediaClickListener, and its file is what
            // plays.
            FileInputStream fileInputStream = new FileInputStream(((MediaThumbnail) mediaClickListener.second).file);
            openStream = fileInputStream;
            mediaFileAdapter.player.setDataSource(fileInputStream.getFD());
            mediaFileAdapter.player.setOnPreparedListener(new PlaybackPreparedListener(this));
            mediaFileAdapter.player.setOnCompletionListener(new PlaybackCompletionListener(this, (MediaViewHolder) mediaClickListener.first, fileInputStream));
            mediaFileAdapter.player.setOnErrorListener(new PlaybackErrorListener(fileInputStream));
            // Asynchronous preparation keeps the main thread free; PlaybackPreparedListener starts
            // the clip when it is ready.
            mediaFileAdapter.player.prepareAsync();
        } catch (IOException e) {
            closeOpenStream();
            Log.e("MediaFileRecyclerViewAd", "Not able to read file: " + e.getMessage());
        }
    }

    private void closeOpenStream() {
        if (openStream != null) {
            try {
                openStream.close();
            } catch (IOException ignored) {
            }
            openStream = null;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
