package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The views of activity_ar, found by ArActivity.onCreate. chatBottomGuideline, horizontalLine2,
 * videoLayoutOrientation and viewPagerGuideline are optional and may be null.
 */
public final class PresentationViews {
    public final ConstraintLayout root;
    public final TextView bandwidthAlertTextView;
    public final FloatingActionButton cancelButton;
    public final Guideline chatBottomGuideline;
    public final FloatingActionButton chooseAssetButton;
    public final CounterFab eventChatButton;
    public final RecyclerView eventChatRecyclerView;
    public final ImageView heartImageView;
    public final View horizontalLine2;
    public final TextView likesCountTextView;
    public final LinearLayout likesInfoTag;
    public final ConstraintLayout mainLayout;
    public final FloatingActionButton menuButton;
    public final LinearLayout messagesLinearLayout;
    public final FrameLayout pnlFlash;
    public final TextView queueCountTextView;
    public final LinearLayout queueInfoTag;
    public final RelativeLayout ringMarkerParent;
    public final TextView spectatorCountTextView;
    public final LinearLayout spectatorInfoTag;
    public final FloatingActionButton startStreamButton;
    public final FrameLayout videoLayoutOrientation;
    public final FragmentContainerView videoView;
    public final ViewPager2 viewPager;
    public final Guideline viewPagerGuideline;

    public PresentationViews(ConstraintLayout root, TextView bandwidthAlertTextView,
            FloatingActionButton cancelButton, Guideline chatBottomGuideline,
            FloatingActionButton chooseAssetButton, CounterFab eventChatButton,
            RecyclerView eventChatRecyclerView, ImageView heartImageView, View horizontalLine2,
            TextView likesCountTextView, LinearLayout likesInfoTag, ConstraintLayout mainLayout,
            FloatingActionButton menuButton, LinearLayout messagesLinearLayout, FrameLayout pnlFlash,
            TextView queueCountTextView, LinearLayout queueInfoTag, RelativeLayout ringMarkerParent,
            TextView spectatorCountTextView, LinearLayout spectatorInfoTag,
            FloatingActionButton startStreamButton, FrameLayout videoLayoutOrientation,
            FragmentContainerView videoView, ViewPager2 viewPager, Guideline viewPagerGuideline) {
        this.root = root;
        this.bandwidthAlertTextView = bandwidthAlertTextView;
        this.cancelButton = cancelButton;
        this.chatBottomGuideline = chatBottomGuideline;
        this.chooseAssetButton = chooseAssetButton;
        this.eventChatButton = eventChatButton;
        this.eventChatRecyclerView = eventChatRecyclerView;
        this.heartImageView = heartImageView;
        this.horizontalLine2 = horizontalLine2;
        this.likesCountTextView = likesCountTextView;
        this.likesInfoTag = likesInfoTag;
        this.mainLayout = mainLayout;
        this.menuButton = menuButton;
        this.messagesLinearLayout = messagesLinearLayout;
        this.pnlFlash = pnlFlash;
        this.queueCountTextView = queueCountTextView;
        this.queueInfoTag = queueInfoTag;
        this.ringMarkerParent = ringMarkerParent;
        this.spectatorCountTextView = spectatorCountTextView;
        this.spectatorInfoTag = spectatorInfoTag;
        this.startStreamButton = startStreamButton;
        this.videoLayoutOrientation = videoLayoutOrientation;
        this.videoView = videoView;
        this.viewPager = viewPager;
        this.viewPagerGuideline = viewPagerGuideline;
    }
}
