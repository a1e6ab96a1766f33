/*
 * Lists media files as thumbnails that play inline, with all rows sharing one MediaPlayer and one
 * main-thread Handler. Binding resets each recycled row to its thumbnail state and wires up click
 * and drag listeners. MediaClickListener, SurfaceCallback and the Playback listeners then swap a
 * row between thumbnail and video surface and track the playing row in currentHolder.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.MediaThumbnail;

import com.belvodor.android.R;

import java.util.List;

public final class MediaFileAdapter extends RecyclerView.Adapter {

    public final List items;
    /**
     * One player serves the whole list, so at most one row plays at a time, and each start resets
     * it.
     */
    public final MediaPlayer player;
    public boolean prepared;
    /**
     * Set by PlaybackPreparedListener once playback starts and cleared on stop or completion.
     */
    public MediaViewHolder currentHolder = null;
    /**
     * Bound to the main looper so delayed tasks posted here run on the thread that owns the views.
     */
    public final Handler handler;

    public MediaFileAdapter(List list) {
        this.items = list;
        this.player = new MediaPlayer();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
        MediaThumbnail mediaThumbnail = (MediaThumbnail) this.items.get(position);
        // A recycled holder may still show another item's video state, so every view is put back
        // to the thumbnail state before the new item is drawn.
        mediaViewHolder.imageView.setImageDrawable(null);
        ImageView imageView = mediaViewHolder.imageView;
        imageView.setVisibility(View.VISIBLE);
        mediaViewHolder.videoSurface.setVisibility(View.GONE);
        mediaViewHolder.loadingIndicator.setVisibility(View.GONE);
        mediaViewHolder.checkBox.setVisibility(View.GONE);
        mediaViewHolder.progressBar.setProgress(0);
        imageView.setImageDrawable(mediaThumbnail.thumbnail);
        int mediaType = mediaThumbnail.mediaType;
        ImageView imageView2 = mediaViewHolder.playButton;
        FrameLayout frameLayout = mediaViewHolder.progressContainer;
        // Items of type 2 get no play button, progress bar or click listener, so they cannot be
        // played.
        if (mediaType == 2) {
            imageView2.setVisibility(View.GONE);
            mediaViewHolder.itemView.setOnClickListener(null);
            frameLayout.setVisibility(View.GONE);
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        mediaViewHolder.itemView.setOnDragListener(new MediaDragListener(this));
        // first is the holder and second the thumbnail, as MediaClickListener type 0 expects.
        mediaViewHolder.itemView.setOnClickListener(new MediaClickListener(this, mediaViewHolder, mediaThumbnail, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_media_file, viewGroup, false));
    }
}
