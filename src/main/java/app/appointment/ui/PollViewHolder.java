/*
 * Holds a poll row's title and time text views, found once by id when the row is created so
 * binding code can fill them directly.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class PollViewHolder extends RecyclerView.ViewHolder {

    public final TextView pollTitle;
    public final TextView timeText;

    public PollViewHolder(View view) {
        super(view);
        this.pollTitle = (TextView) view.findViewById(R.id.pollTitle);
        this.timeText = (TextView) view.findViewById(R.id.timeTextView);
    }
}
