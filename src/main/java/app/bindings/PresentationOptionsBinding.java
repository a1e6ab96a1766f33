package app.bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of layout fragment_presentation_options (the options panel, page 0 of the call
 * screen's pager) that PresentationOptionsFragment keeps, named after their ids.
 */
public final class PresentationOptionsBinding {
    public final ConstraintLayout root;
    public final TextView agreementTextView;
    public final LinearLayout optionAnimationsButton;
    public final LinearLayout optionChangeChatButton;
    public final LinearLayout optionChangeProductButton;
    public final LinearLayout optionMostDiscussedTopicButton;
    public final LinearLayout optionOverlayButton;
    public final LinearLayout optionPauseStreamButton;
    public final LinearLayout optionPollButton;
    public final LinearLayout optionRecordButton;
    public final LinearLayout optionSendAgreementButton;
    public final LinearLayout optionShareLinkButton;
    public final FrameLayout optionShareScreenButton;
    public final LinearLayout optionShowAttachmentButton;
    public final LinearLayout optionStopPresentationButton;
    public final LinearLayout optionSwitchCameraButton;
    public final TextView optionSwitchCameraButtonInfoText;
    public final TextView optionSwitchCameraButtonText;
    public final TextView overlayOpenWarningTextView;
    public final ImageView pauseVideoStreamImageView;
    public final TextView pauseVideoStreamTextView;
    public final TextView pollsTextView;

    public PresentationOptionsBinding(ConstraintLayout root, TextView agreementTextView, LinearLayout optionAnimationsButton, LinearLayout optionChangeChatButton, LinearLayout optionChangeProductButton, LinearLayout optionMostDiscussedTopicButton, LinearLayout optionOverlayButton, LinearLayout optionPauseStreamButton, LinearLayout optionPollButton, LinearLayout optionRecordButton, LinearLayout optionSendAgreementButton, LinearLayout optionShareLinkButton, FrameLayout optionShareScreenButton, LinearLayout optionShowAttachmentButton, LinearLayout optionStopPresentationButton, LinearLayout optionSwitchCameraButton, TextView optionSwitchCameraButtonInfoText, TextView optionSwitchCameraButtonText, TextView overlayOpenWarningTextView, ImageView pauseVideoStreamImageView, TextView pauseVideoStreamTextView, TextView pollsTextView) {
        this.root = root;
        this.agreementTextView = agreementTextView;
        this.optionAnimationsButton = optionAnimationsButton;
        this.optionChangeChatButton = optionChangeChatButton;
        this.optionChangeProductButton = optionChangeProductButton;
        this.optionMostDiscussedTopicButton = optionMostDiscussedTopicButton;
        this.optionOverlayButton = optionOverlayButton;
        this.optionPauseStreamButton = optionPauseStreamButton;
        this.optionPollButton = optionPollButton;
        this.optionRecordButton = optionRecordButton;
        this.optionSendAgreementButton = optionSendAgreementButton;
        this.optionShareLinkButton = optionShareLinkButton;
        this.optionShareScreenButton = optionShareScreenButton;
        this.optionShowAttachmentButton = optionShowAttachmentButton;
        this.optionStopPresentationButton = optionStopPresentationButton;
        this.optionSwitchCameraButton = optionSwitchCameraButton;
        this.optionSwitchCameraButtonInfoText = optionSwitchCameraButtonInfoText;
        this.optionSwitchCameraButtonText = optionSwitchCameraButtonText;
        this.overlayOpenWarningTextView = overlayOpenWarningTextView;
        this.pauseVideoStreamImageView = pauseVideoStreamImageView;
        this.pauseVideoStreamTextView = pauseVideoStreamTextView;
        this.pollsTextView = pollsTextView;
    }
}
