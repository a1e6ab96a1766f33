/*
 * Feeds a RecyclerView with one row per animation in each AnimationGroup's renderable; the
 * constructor flattens these into AnimationEntry items. Each entry is built from the animation's
 * name, the group's image URL and the group's title. Binding sets the row's title and subtitle
 * and, when a URL is present, starts an asynchronous bitmap download. Rows are inflated from a
 * layout whose five required child views are looked up by ID into an AnimationViewHolder. The item
 * list is built only once, so later changes to the groups are not shown.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.rendering.RenderableInstance;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.ads.AnimationEntry;
import app.ads.AnimationGroup;
import app.ads.RemoteMedia;
import app.animation.AnimationCallback;
import app.appointment.ui.ResultCallback;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationAdapter extends RecyclerView.Adapter {
    public final AnimationCallback callback;
    public final LayoutInflater inflater;
    public final ArrayList items = new ArrayList();

    public AnimationAdapter(BelvodorOS app, ArrayList animationGroups, LayoutInflater inflater,
                            AnimationCallback callback) {

        // getClass is called only so that a null app throws NullPointerException here.
        app.getClass();
        this.inflater = inflater;
        this.callback = callback;

        Iterator iterator = animationGroups.iterator();

        while (iterator.hasNext()) {
            AnimationGroup next = (AnimationGroup) iterator.next();
            RenderableInstance renderable = next.renderableInstance;
            // Likewise fails fast with NullPointerException if the group has no renderable.
            renderable.getClass();
            ArrayList names = new ArrayList();
            int index = 0;

            // A group whose model has no animations contributes no rows.
            while (index < renderable.getAnimationCount()) {
                // Names are gathered first and turned into entries afterwards. For example, groups
                // with 3 and 2 animations give 5 rows, the first group's 3 rows coming first.
                names.add(renderable.getAnimation(index).getName());
                ++index;
            }

            Iterator i = names.iterator();
            while (i.hasNext()) {
                String title = (String) i.next();

                this.items.add(new AnimationEntry(title, next.imageUrl, next.title));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnimationViewHolder viewHolder = (AnimationViewHolder) holder;
        // position indexes the flattened list, so it counts rows across all groups, not within one
        // group.
        AnimationEntry animation = (AnimationEntry) this.items.get(position);
        viewHolder.titleTextView.setText(animation.title);
        viewHolder.subtitleTextView.setText(animation.subtitle);

        String mediaUrl = animation.mediaUrl;
        // A null or empty URL skips the download.
        if (mediaUrl != null && mediaUrl.length() > 0) {
            // The downloaded result goes to a ResultCallback built with mode 3, this adapter and
            // the holder being bound.
            RemoteMedia.downloadBitmapAsync(mediaUrl, new ResultCallback(3, this, viewHolder));
        }

        // New listeners are set on every bind so that a recycled holder's clicks use its current
        // binding. Mode 0 handles the animation button and mode 1 the reverse button.
        viewHolder.animationButton.setOnClickListener(new AnimationItemClickListener(this, viewHolder, 0));
        viewHolder.reverseButton.setOnClickListener(new AnimationItemClickListener(this, viewHolder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(R.layout.item_recyclerview_animation, parent, false);

        int id = R.id.animationButton;
        LinearLayoutCompat animationButton = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);

        // Each required view is checked in turn; a missing one throws NullPointerException naming
        // its resource ID.
        if (animationButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.imageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.reverseButton;

        FrameLayout reverseButton = (FrameLayout) ViewBindings.findChildViewById(view, id);

        if (reverseButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.subtitleTextView;

        TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(view, id);

        if (subtitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.titleTextView;

        TextView titleTextView = (TextView) ViewBindings.findChildViewById(view, id);

        if (titleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The arguments go into fields a through f in the order AnimationViewHolder reads them:
        // the root, animationButton, imageView, reverseButton, subtitleTextView and titleTextView.
        w_2 binding = new w_2((LinearLayoutCompat) view, animationButton, imageView, reverseButton, subtitleTextView,
                titleTextView, 14);

        return new AnimationViewHolder(binding);
    }
}
