package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

/**
 * Caches the title and info button. PollClickListener reads this holder's adapter position and
 * itemView.
 */
public final class InfoViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final AppCompatImageButton infoButton;

    public InfoViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.titleTextView);
        this.infoButton = (AppCompatImageButton) view.findViewById(R.id.infoButton);
    }
}
