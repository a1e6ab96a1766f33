/*
 * Image and media callback whose behaviour is chosen by kind, with target and source holding
 * whatever objects that kind needs. onResult delivers a downloaded image. Kinds 0 and 3 post it to
 * a view holder on the main looper, and kind 1 posts a drawable through the HomeListAdapter's
 * support handler. Kind 4 stores a bitmap as the account's logo and tells an optional listener.
 * loadSource acts only for kind 2, feeding a URI to a player.
 */
package app.appointment.ui;

import android.util.Log;
import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.ads.Account2;
import app.ui.AnimationViewHolder;
import app.callbacks.UiActionRunnable;
import app.dispatch.HomeListAdapter;
import app.common.ImageCallback;
import app.listeners.ItemActionListener;

import java.util.ArrayList;

public final class ResultCallback extends ImageCallback {
    /**
     * By kind, target is a HomeListAdapter (1) or an Account2 (4), and source is a view holder (0,
     * 1, 3), a listener (4) or a Player (2).
     */
    public final Object target, source;
    public final int kind;

    public ResultCallback(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 4 takes the download as a bitmap (2); every other kind as a drawable (1).
     */
    @Override
    public final int getType() {
        switch (kind) {
            case 4:
                return 2;

            default:
                return 1;
        }
    }

    @Override
    public final void onResult(Object image) {
        int kind = this.kind;
        Object target = this.target;
        Object source = this.source;
        // Kind 2 and any kind not listed ignore the result.
        switch (kind) {
            case 0:
                // Posting to the main looper keeps the view update on the UI thread whichever
                // thread calls onResult.
                new Handler(Looper.getMainLooper()).post(new UiActionRunnable(13, (AssetViewHolder) source, image));
                return;

            case 1:
                ((Handler) ((HomeListAdapter) target).support).post(new UiActionRunnable(15, (VideoViewHolder) source, (Drawable) image));
                return;

            case 3:
                new Handler(Looper.getMainLooper()).post(new UiActionRunnable(25, (AnimationViewHolder) source, image));
                return;

            case 4:
                // The logo is stored on the account even when no listener was given.
                Bitmap logo = ((Account2) target).logo = (Bitmap) image;
                ItemActionListener listener = (ItemActionListener) source;
                if (listener != null) {
                    listener.onBitmapLoaded(logo);
                }
                break;
        }
    }

    @Override
    public final void onError(String message) {
        // Failures are only logged; no holder or listener is told, so the view keeps its previous
        // image.
        Log.e("ResultCallback", "Image download failed: " + message);
    }

    public final void loadSource(String uriString) {
        switch (kind) {
            case 2:
                // builds a media item from the URI, hands it to the player and prepares it
                Player holder = ((Player) source);
                MediaItem mediaItem;
                {
                    MediaItem.Builder builder = new MediaItem.Builder();
                    // A null string gives a null URI instead of being passed to Uri.parse.
                    builder.setUri(uriString == null ? null : Uri.parse(uriString));
                    mediaItem = builder.build();
                }
                holder.setMediaItem(mediaItem);
                // prepare follows setMediaItem so the player loads the new item; playback is not
                // started here.
                holder.prepare();
                break;
        }
    }
}
