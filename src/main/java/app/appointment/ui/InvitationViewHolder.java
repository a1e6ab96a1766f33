/*
 * Holds an invitation row's status text, progress bar, and accept and decline buttons inside a
 * button layout, all looked up by id once at creation. ActionClickListener keeps this holder to
 * read its adapter position when its click is handled.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class InvitationViewHolder extends RecyclerView.ViewHolder
{
    public final TextView statusTextView;
    public final LinearLayout buttonLayout;
    public final Button declineButton;
    public final Button acceptButton;
    public final ProgressBar progressBar;

    public InvitationViewHolder(View itemView)
    {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
        statusTextView = itemView.findViewById(R.id.statusTextView);
        buttonLayout = itemView.findViewById(R.id.buttonLayout);
        declineButton = itemView.findViewById(R.id.declineButton);
        acceptButton = itemView.findViewById(R.id.acceptButton);
    }
}
