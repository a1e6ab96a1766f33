/*
 * Holds the name and message text views of one chat row, looked up once from the inflated item
 * view so binding need not search again.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class ChatViewHolder
extends RecyclerView.ViewHolder {
    public final TextView chatName;
    public final TextView chatMessage;

    public ChatViewHolder(View itemView) {
        super(itemView);
        this.chatName = itemView.findViewById(R.id.chatNameTextView);
        this.chatMessage = itemView.findViewById(R.id.chatMessageTextView);
    }
}
