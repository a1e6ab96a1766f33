/*
 * Closes the clip's file stream when the shared player reports an error.
 */
package app.appointment.ui;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    public final FileInputStream stream;

    public PlaybackErrorListener(FileInputStream fileInputStream) {
        this.stream = fileInputStream;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("MediaFileRecyclerViewAd", "onError");
        try {
            this.stream.close();
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which restores the row and closes the stream again.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
