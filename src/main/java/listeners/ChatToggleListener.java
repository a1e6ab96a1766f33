package listeners;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.google.android.material.color.MaterialColors;

/**
 * Click on the call screen's chat button in portrait (kind 4): opens or closes the chat list. Open,
 * the list reaches down to the chat guideline, the button takes the primary colour and the unread
 * badge is cleared; closed, the list ends at the video's bottom and the button turns white.
 */
public final class ChatToggleListener implements View.OnClickListener {
    public final int kind;
    public final PresentationActivity activity;
    public final ConstraintSet constraints;

    public ChatToggleListener(int kind, PresentationActivity activity, ConstraintSet constraints) {
        this.kind = kind;
        this.activity = activity;
        this.constraints = constraints;
    }

    @Override
    public final void onClick(View view) {
        PresentationActivity activity = this.activity;
        ConstraintSet constraints = this.constraints;
        constraints.clone(activity.mainLayout);
        boolean open = !activity.sessionState.chatExpanded;
        activity.sessionState.chatExpanded = open;
        if (open) {
            activity.chatFab.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(activity.menuButton, R.attr.colorPrimary)));
            activity.chatFab.setColorFilter(activity.getResources().getColor(R.color.white, activity.getTheme()));
            activity.chatFab.setCount(0);
            activity.unreadMessageCount = 0;
            // 4 is ConstraintSet.BOTTOM and 3 is ConstraintSet.TOP.
            constraints.connect(R.id.eventChatRecyclerView, 4, R.id.chatBottomGuideline, 3);
            constraints.setVisibility(R.id.eventChatRecyclerView, View.VISIBLE);
        } else {
            activity.chatFab.setBackgroundTintList(activity.getResources().getColorStateList(R.color.white, activity.getTheme()));
            activity.chatFab.setColorFilter(MaterialColors.getColor(activity.chatFab, R.attr.colorPrimary));
            constraints.connect(R.id.eventChatRecyclerView, 4, R.id.videoView, 4);
        }
        constraints.applyTo(activity.mainLayout);
        if (open && activity.chatAdapter != null && activity.chatAdapter.getItemCount() > 0) {
            activity.chatRecyclerView.scrollToPosition(activity.chatAdapter.getItemCount() - 1);
        }
    }
}
