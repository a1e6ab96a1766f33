package app.views;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import org.webrtc.SurfaceViewRenderer;

/**
 * The views of layout activity_presentation_sec_phone (the call on the external display or the
 * glasses, SecondaryPresentation), in the layout's id order. The four guidelines frame the video
 * on the display; the viewport calibration moves them.
 */
public final class PresentationViews {
    public final FrameLayout root;
    public final TextView bandwidthAlertView;
    public final ConstraintLayout contentLayout;
    public final TextView eventStartRequestedView;
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final ImageView heartImageView;
    public final TextView likesCountView;
    public final LinearLayout likesInfoTag;
    public final LinearLayout messagesLayout;
    public final TextView overlayContent;
    public final TextView overlayLeft;
    public final TextView overlayMiddle;
    public final TextView overlayRight;
    public final FrameLayout flashPanel;
    public final TextView queueCountView;
    public final LinearLayout queueInfoTag;
    public final RelativeLayout ringMarkerLayout;
    public final TextView spectatorCountView;
    public final LinearLayout spectatorInfoTag;
    public final TextView timeSlotCountdownView;
    public final ConstraintLayout videoLayout;
    public final SurfaceViewRenderer videoView;

    public PresentationViews(FrameLayout root, TextView bandwidthAlertView, ConstraintLayout contentLayout, TextView eventStartRequestedView, Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight, Guideline guidelineTop, ImageView heartImageView, TextView likesCountView, LinearLayout likesInfoTag, LinearLayout messagesLayout, TextView overlayContent, TextView overlayLeft, TextView overlayMiddle, TextView overlayRight, FrameLayout flashPanel, TextView queueCountView, LinearLayout queueInfoTag, RelativeLayout ringMarkerLayout, TextView spectatorCountView, LinearLayout spectatorInfoTag, TextView timeSlotCountdownView, ConstraintLayout videoLayout, SurfaceViewRenderer videoView) {
        this.root = root;
        this.bandwidthAlertView = bandwidthAlertView;
        this.contentLayout = contentLayout;
        this.eventStartRequestedView = eventStartRequestedView;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.heartImageView = heartImageView;
        this.likesCountView = likesCountView;
        this.likesInfoTag = likesInfoTag;
        this.messagesLayout = messagesLayout;
        this.overlayContent = overlayContent;
        this.overlayLeft = overlayLeft;
        this.overlayMiddle = overlayMiddle;
        this.overlayRight = overlayRight;
        this.flashPanel = flashPanel;
        this.queueCountView = queueCountView;
        this.queueInfoTag = queueInfoTag;
        this.ringMarkerLayout = ringMarkerLayout;
        this.spectatorCountView = spectatorCountView;
        this.spectatorInfoTag = spectatorInfoTag;
        this.timeSlotCountdownView = timeSlotCountdownView;
        this.videoLayout = videoLayout;
        this.videoView = videoView;
    }
}
