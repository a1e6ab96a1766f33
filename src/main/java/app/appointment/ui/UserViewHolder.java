/*
 * Holds a user row's avatar image and username text, found by id once at creation. The avatar
 * comes from the layout id userAvatarImageView, and ActionLongClickListener type 0 reads this
 * holder's adapter position.
 */
package app.appointment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodor.android.R;

public final class UserViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView avatarImageView;
    public final TextView usernameTextView;

    public UserViewHolder(View itemView)
    {
        super(itemView);
        avatarImageView = itemView.findViewById(R.id.userAvatarImageView);
        usernameTextView = itemView.findViewById(R.id.usernameTextView);
    }
}
