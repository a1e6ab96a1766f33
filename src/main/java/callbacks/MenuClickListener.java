package callbacks;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.google.android.material.color.MaterialColors;

import session.SessionRecord;

/**
 * Click on the call screen's menu button in portrait (shown on tablets): opens or closes the side
 * pager (options and side page) below the menu guideline. Open, the button takes the primary colour;
 * closed, it is white and the pager is gone. For a grouped appointment the chat bubbles make room
 * for the open pager.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final PresentationActivity activity;
    public final SessionRecord views;
    public final boolean grouped;

    public MenuClickListener(PresentationActivity activity, SessionRecord views, boolean grouped) {
        this.activity = activity;
        this.views = views;
        this.grouped = grouped;
    }

    @Override
    public final void onClick(View view) {
        PresentationActivity activity = this.activity;
        SessionRecord views = this.views;
        boolean open = !activity.fullscreenRequested;
        activity.fullscreenRequested = open;
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(activity.mainLayout);
        if (open) {
            activity.menuButton.setBackgroundTintList(ColorStateList.valueOf(MaterialColors.getColor(views.menuButton, R.attr.colorPrimary)));
            activity.menuButton.setColorFilter(activity.getResources().getColor(R.color.white, activity.getTheme()));
            constraints.setVisibility(views.viewPager.getId(), View.VISIBLE);
            if (activity.menuGuideline != null) {
                // 3 is ConstraintSet.TOP, 4 BOTTOM, 6 START, 7 END.
                constraints.connect(views.viewPager.getId(), 3, activity.menuGuideline.getId(), 4);
                constraints.connect(views.viewPager.getId(), 6, views.mainLayout.getId(), 6);
                if (this.grouped) {
                    constraints.connect(views.messagesLinearLayout.getId(), 4, activity.menuGuideline.getId(), 3);
                }
            }
        } else {
            activity.menuButton.setBackgroundTintList(activity.getResources().getColorStateList(R.color.white, activity.getTheme()));
            activity.menuButton.setColorFilter(MaterialColors.getColor(views.menuButton, R.attr.colorPrimary));
            constraints.setVisibility(views.viewPager.getId(), View.GONE);
            if (this.grouped) {
                constraints.connect(views.messagesLinearLayout.getId(), 4, R.id.chatBottomGuideline, 3);
            }
        }
        constraints.applyTo(activity.mainLayout);
    }
}
