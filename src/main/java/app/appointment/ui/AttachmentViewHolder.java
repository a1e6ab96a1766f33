/*
 * Holds the image and title views of one attachment cell, looked up once when the cell is created
 * so that each bind by AttachmentAdapter reuses them.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class AttachmentViewHolder
extends RecyclerView.ViewHolder {
    public final ImageView attachmentImage;
    public final TextView attachmentText;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        this.attachmentText = itemView.findViewById(R.id.attachmentTextView);
        this.attachmentImage = itemView.findViewById(R.id.attachmentImageView);
    }
}
