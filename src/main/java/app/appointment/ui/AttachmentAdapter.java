/*
 * Shows a grid of attachments, each cell a title and a thumbnail. onCreateViewHolder inflates a
 * cell and wraps it in an AttachmentViewHolder, and onBindViewHolder fills it from the item at
 * that position. A thumbnail comes from drawableCache when it is there. Otherwise it is a fixed
 * icon chosen by media type, or, for images and panoramas with a URL, a download started through
 * RemoteMedia with an ImageTask in mode 0. That task writes the result into drawableCache and
 * posts view work to handler, which runs on the main looper; pendingUrls keeps one download per
 * preview key.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AttachmentItem;
import app.ads.MediaType;
import app.ads.RemoteMedia;
import app.player.CallbackDispatcher;

import com.belvodor.android.R;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AttachmentAdapter
extends RecyclerView.Adapter {
    public final CallbackDispatcher listener;
    public final List<AttachmentItem> items;
    public final Handler handler;
    /**
     * Holds loaded thumbnails keyed by AttachmentItem.preview.
     */
    public final HashMap<String, Drawable> drawableCache;
    /**
     * Preview keys whose download has already started; despite the name it holds
     * AttachmentItem.preview values, not URLs.
     */
    public final ArrayList<String> pendingUrls;
    public final GridLayoutManager layoutManager;

    public AttachmentAdapter(ArrayList<AttachmentItem> Items, GridLayoutManager layoutManager, CallbackDispatcher listener) {
        this.items = Items;
        this.drawableCache = new HashMap<>();
        this.pendingUrls = new ArrayList<>();
        this.listener = listener;
        // Bound to the main looper so that work posted from a download callback runs on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.layoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        AttachmentItem Item = this.items.get(position);
        // A null entry returns before any view or click listener of the holder is touched.
        if (Item == null) return;
        holder.attachmentText.setText(Item.title);
        ImageView imageView = holder.attachmentImage;
        imageView.setClipToOutline(true);
        String key = Item.preview;
        // The cache is keyed by preview while the download uses url, so items sharing a preview
        // share one cached thumbnail.
        if (this.drawableCache.containsKey(key)) {
            Drawable drawable = this.drawableCache.get(key);
            imageView.setImageDrawable(drawable);
        } else {
            MediaType mediaType = Item.type;
            if (mediaType == MediaType.VIDEO) {
                imageView.setImageResource(R.drawable.film_svg);
            } else if (mediaType != MediaType.DOCUMENT) {
                String url = Item.url;
                MediaType mediaType2 = MediaType.PANORAMA;
                // An IMAGE is fetched whatever its url; a PANORAMA only when its url is non-empty,
                // otherwise it falls through to the panorama icon below.
                if (mediaType == MediaType.IMAGE || (mediaType == mediaType2 && url.length() > 0)) {
                    // Images and panoramas with a URL are loaded once and cached
                    if (!this.pendingUrls.contains(key)) {
                        this.pendingUrls.add(key);
                        imageView.setImageResource(android.R.color.transparent);
                        RemoteMedia.downloadBitmapAsync(url, new ImageTask(this, Item, holder, 0));
                    } else {
                        // A download for this key is already running, so the cell stays blank
                        // until the cached drawable arrives.
                        imageView.setImageResource(android.R.color.transparent);
                    }
                } else if (mediaType == MediaType.EXAMPLE_IMAGE) {
                    imageView.setImageResource(R.drawable.thumbs_up_svg);
                } else if (mediaType == mediaType2) {
                    imageView.setImageResource(R.drawable.panorama_svg);
                } else {
                    imageView.setImageResource(android.R.color.transparent);
                }
            } else {
                imageView.setImageResource(R.drawable.file_svg);
            }
        }
        holder.itemView.setOnClickListener(new MediaClickListener(this, Item, holder, 2));
        holder.itemView.setClickable(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_attachment, parent, false);
        AttachmentViewHolder ViewHolder = new AttachmentViewHolder(itemView);
        return ViewHolder;
    }
}
