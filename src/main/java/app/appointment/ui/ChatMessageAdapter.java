/*
 * Shows chat messages in a RecyclerView, one row per entry of a shared list whose key is the
 * sender name and whose value is the message text. onCreateViewHolder inflates each row and aligns
 * it to the start or end of its root by the alignStart flag, and onBindViewHolder fills in the
 * name and text of the entry at the bound position.
 */
package app.appointment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.belvodor.android.R;

import java.util.LinkedList;
import java.util.Map;

public final class ChatMessageAdapter extends RecyclerView.Adapter {

    public final LinkedList messages;
    public final boolean alignStart;

    public ChatMessageAdapter(LinkedList linkedList, boolean alignStart) {
        this.messages = linkedList;
        this.alignStart = alignStart;
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) viewHolder;
        // Each list element must be a Map.Entry whose key is a CharSequence, or the casts here
        // fail.
        Map.Entry entry = (Map.Entry) this.messages.get(position);
        TextView textView = chatViewHolder.chatName;
        textView.setText((CharSequence) entry.getKey());
        textView.setVisibility(View.VISIBLE);
        // Only String values are shown; any other value leaves the message view holding whatever
        // text it had before.
        if (entry.getValue() instanceof String) {
            String str = (String) entry.getValue();
            TextView textView2 = chatViewHolder.chatMessage;
            textView2.setText(str);
            textView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated root must be a LinearLayout, because the next line casts it to that type to
        // set the gravity.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chatmessage, viewGroup, false);
        // start gravity when alignStart is set, end gravity otherwise
        ((LinearLayout) view).setGravity(this.alignStart ? 8388611 : 8388613);
        return new ChatViewHolder(view);
    }
}
