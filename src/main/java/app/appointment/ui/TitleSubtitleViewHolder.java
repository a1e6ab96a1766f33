/*
 * Holds the title and subtitle text views of a two-line list row, looked up by id once when the
 * row is created so binding code can set both texts.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class TitleSubtitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView subtitle;

    public TitleSubtitleViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.titleTextView);
        this.subtitle = (TextView) view.findViewById(R.id.subtitleTextView);
    }
}
