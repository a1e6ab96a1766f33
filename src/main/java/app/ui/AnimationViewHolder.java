/*
 * Holds the row views of one animation item, taken from the binding's fields a through f, so that
 * AnimationAdapter can fill them in and attach listeners.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.w_2;
import androidx.recyclerview.widget.RecyclerView;

public final class AnimationViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final LinearLayoutCompat animationButton;
    public final FrameLayout reverseButton;
    public final TextView subtitleTextView;

    public final TextView titleTextView;

    public AnimationViewHolder(w_2 binding) {
        // Field a is the row root handed to RecyclerView. Every field must hold a view of the type
        // it is cast to, or construction throws ClassCastException.
        super((LinearLayoutCompat) binding.a);
        this.titleTextView = (TextView) binding.f;
        this.subtitleTextView = (TextView) binding.e;
        this.imageView = (ImageView) binding.c;
        this.animationButton = (LinearLayoutCompat) binding.b;
        this.reverseButton = (FrameLayout) binding.d;
    }
}
