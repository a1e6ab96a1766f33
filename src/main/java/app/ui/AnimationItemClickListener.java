package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AnimationEntry;

/**
 * A row's buttons on the AR screen's animations page: mode 0 (animationButton) plays the row's
 * animation, mode 1 (reverseButton) plays it backward. A click on a row being removed does nothing.
 */
public final class AnimationItemClickListener implements View.OnClickListener {
    public final AnimationAdapter adapter;
    public final AnimationViewHolder viewHolder;
    public final int mode;

    public AnimationItemClickListener(AnimationAdapter adapter, AnimationViewHolder viewHolder, int mode) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int position = this.viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            return;
        this.adapter.callback.play((AnimationEntry) this.adapter.items.get(position), this.mode == 1);
    }
}
