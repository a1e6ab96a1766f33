package session;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.andremion.counterfab.CounterFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.webrtc.SurfaceViewRenderer;

/**
 * The views of layout activity_presentation that the call screen keeps, named after their ids
 * (PresentationActivity looks them up and builds this record). guidelineMenu and viewPagerGuideline
 * exist only in some layout variants and may be null.
 */
public final class SessionRecord {
    public final ConstraintLayout root;
    public final LinearLayout appointmentCountdownInfoTag;
    public final TextView appointmentCountdownTextView;
    public final LinearProgressIndicator appointmentEndProgress;
    public final TextView bandwidthAlertTextView;
    public final ImageView brightnessAlertImageView;
    public final CounterFab eventChatButton;
    public final RecyclerView eventChatRecyclerView;
    public final Guideline guidelineMenu;
    public final ImageView heartImageView;
    public final LinearLayoutCompat infoTagLayout;
    public final TextView likesCountTextView;
    public final ConstraintLayout mainLayout;
    public final FloatingActionButton menuButton;
    public final LinearLayout messagesLinearLayout;
    public final TextView mostDiscussedTopicTextView1;
    public final TextView mostDiscussedTopicTextView2;
    public final TextView mostDiscussedTopicTextView3;
    public final LinearLayoutCompat mostDiscussedTopicsLayout;
    public final TextView overlayOpenWarningTextView;
    public final TextView queueCountTextView;
    public final LinearLayout queueInfoTag;
    public final RelativeLayout ringMarkerParent;
    public final TextView spectatorCountTextView;
    public final LinearLayout spectatorInfoTag;
    public final SurfaceViewRenderer videoView;
    public final ViewPager2 viewPager;
    public final Guideline viewPagerGuideline;

    public SessionRecord(ConstraintLayout root, LinearLayout appointmentCountdownInfoTag,
                         TextView appointmentCountdownTextView, LinearProgressIndicator appointmentEndProgress,
                         TextView bandwidthAlertTextView, ImageView brightnessAlertImageView,
                         CounterFab eventChatButton, RecyclerView eventChatRecyclerView, Guideline guidelineMenu,
                         ImageView heartImageView, LinearLayoutCompat infoTagLayout, TextView likesCountTextView,
                         ConstraintLayout mainLayout, FloatingActionButton menuButton,
                         LinearLayout messagesLinearLayout, TextView mostDiscussedTopicTextView1,
                         TextView mostDiscussedTopicTextView2, TextView mostDiscussedTopicTextView3,
                         LinearLayoutCompat mostDiscussedTopicsLayout, TextView overlayOpenWarningTextView,
                         TextView queueCountTextView, LinearLayout queueInfoTag, RelativeLayout ringMarkerParent,
                         TextView spectatorCountTextView, LinearLayout spectatorInfoTag, SurfaceViewRenderer videoView,
                         ViewPager2 viewPager, Guideline viewPagerGuideline) {
        this.root = root;
        this.appointmentCountdownInfoTag = appointmentCountdownInfoTag;
        this.appointmentCountdownTextView = appointmentCountdownTextView;
        this.appointmentEndProgress = appointmentEndProgress;
        this.bandwidthAlertTextView = bandwidthAlertTextView;
        this.brightnessAlertImageView = brightnessAlertImageView;
        this.eventChatButton = eventChatButton;
        this.eventChatRecyclerView = eventChatRecyclerView;
        this.guidelineMenu = guidelineMenu;
        this.heartImageView = heartImageView;
        this.infoTagLayout = infoTagLayout;
        this.likesCountTextView = likesCountTextView;
        this.mainLayout = mainLayout;
        this.menuButton = menuButton;
        this.messagesLinearLayout = messagesLinearLayout;
        this.mostDiscussedTopicTextView1 = mostDiscussedTopicTextView1;
        this.mostDiscussedTopicTextView2 = mostDiscussedTopicTextView2;
        this.mostDiscussedTopicTextView3 = mostDiscussedTopicTextView3;
        this.mostDiscussedTopicsLayout = mostDiscussedTopicsLayout;
        this.overlayOpenWarningTextView = overlayOpenWarningTextView;
        this.queueCountTextView = queueCountTextView;
        this.queueInfoTag = queueInfoTag;
        this.ringMarkerParent = ringMarkerParent;
        this.spectatorCountTextView = spectatorCountTextView;
        this.spectatorInfoTag = spectatorInfoTag;
        this.videoView = videoView;
        this.viewPager = viewPager;
        this.viewPagerGuideline = viewPagerGuideline;
    }
}
