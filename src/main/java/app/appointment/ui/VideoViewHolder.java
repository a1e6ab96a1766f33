/*
 * Holds a video row's card, Media3 PlayerView and image view, with the player view found under the
 * videoSurfaceView id. On a long press, LongPressGestureListener draws the selection border on
 * this holder's item view.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {

    public final PlayerView playerView;
    public final CardView cardView;
    public final ImageView imageView;

    public VideoViewHolder(View view) {
        super(view);
        this.cardView = (CardView) view.findViewById(R.id.videoCardView);
        this.playerView = (PlayerView) view.findViewById(R.id.videoSurfaceView);
        this.imageView = (ImageView) view.findViewById(R.id.imageView);
    }
}
