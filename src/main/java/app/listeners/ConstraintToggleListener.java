package app.listeners;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.ArActivity;
import com.google.android.material.color.MaterialColors;

/**
 * Kind 1: the AR screen's chat button in portrait. A tap expands or collapses the chat: expanded,
 * the button is primary with a white icon and the chat list ends at chatBottomGuideline; collapsed,
 * the button is white with a primary icon and the list ends with the video layout. The choice is
 * kept in the app preference chatExpanded.
 */
public final class ConstraintToggleListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final ConstraintSet constraints;

    public ConstraintToggleListener(int kind, Object target, ConstraintSet constraints) {
        this.kind = kind;
        this.target = target;
        this.constraints = constraints;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
            default: {
                ArActivity activity = (ArActivity) target;
                boolean expand = !activity.belvodorApp.preferences.chatExpanded;
                activity.belvodorApp.preferences.chatExpanded = expand;
                if (expand) {
                    activity.chatFab.setBackgroundTintList(ColorStateList.valueOf(
                            MaterialColors.getColor(activity.startStreamButton, R.attr.colorPrimary)));
                    activity.chatFab.setColorFilter(activity.getResources()
                            .getColor(R.color.white, activity.belvodorApp.getTheme()));
                    constraints.connect(R.id.eventChatRecyclerView, 4, R.id.chatBottomGuideline, 3);
                } else {
                    activity.chatFab.setBackgroundTintList(activity.getResources()
                            .getColorStateList(R.color.white, activity.belvodorApp.getTheme()));
                    activity.chatFab.setColorFilter(
                            MaterialColors.getColor(activity.chatFab, R.attr.colorPrimary));
                    constraints.connect(R.id.eventChatRecyclerView, 4, R.id.videoLayoutOrientation, 4);
                }
                constraints.applyTo(activity.mainLayout);
                return;
            }
        }
    }
}
