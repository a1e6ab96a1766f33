package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvodor.vypiios.customs.SlideView;
import com.google.android.material.card.MaterialCardView;

/**
 * One binding class for two layouts, chosen by kind: 5 is bottom_sheet_choose_camera (the camera
 * and orientation chooser), 4 is activity_q_alarm (the queue alarm screen). The fields of the other
 * layout stay null. (The agreement page's binding is app.databinding.CameraSheetBinding.)
 */
public final class CameraSheetBinding {
    public final int kind;
    public final ConstraintLayout root;

    // kind 5: bottom_sheet_choose_camera
    public final LinearLayout chooseCameraLayout;
    public final RadioGroup chooseOrientationLayout;
    public final LinearLayout frontCameraButton;
    public final ImageView frontCameraImageView;
    public final LinearLayout glassesCameraButton;
    public final MaterialCardView grab;
    public final RadioButton landscapeRadioButton;
    public final LinearLayout mainCameraButton;
    public final ImageView mainCameraImageView;
    public final RadioButton portraitRadioButton;

    // kind 4: activity_q_alarm
    public final LinearLayout changeAccountButton;
    public final TextView changeAccountButtonTextView;
    public final ImageView logoImageView;
    public final ConstraintLayout container;
    public final TextView productTextView;
    public final TextView queueAppointmentTextView;
    public final SlideView slider;
    public final CardView userAvatarCardView;
    public final ImageView userAvatarImageView;
    public final ImageView userIconPlaceholder;

    public CameraSheetBinding(ConstraintLayout root, LinearLayout chooseCameraLayout,
                              RadioGroup chooseOrientationLayout, LinearLayout frontCameraButton,
                              ImageView frontCameraImageView, LinearLayout glassesCameraButton,
                              MaterialCardView grab, RadioButton landscapeRadioButton,
                              LinearLayout mainCameraButton, ImageView mainCameraImageView,
                              RadioButton portraitRadioButton, int kind) {
        this.kind = kind;
        this.root = root;
        this.chooseCameraLayout = chooseCameraLayout;
        this.chooseOrientationLayout = chooseOrientationLayout;
        this.frontCameraButton = frontCameraButton;
        this.frontCameraImageView = frontCameraImageView;
        this.glassesCameraButton = glassesCameraButton;
        this.grab = grab;
        this.landscapeRadioButton = landscapeRadioButton;
        this.mainCameraButton = mainCameraButton;
        this.mainCameraImageView = mainCameraImageView;
        this.portraitRadioButton = portraitRadioButton;
        this.changeAccountButton = null;
        this.changeAccountButtonTextView = null;
        this.logoImageView = null;
        this.container = null;
        this.productTextView = null;
        this.queueAppointmentTextView = null;
        this.slider = null;
        this.userAvatarCardView = null;
        this.userAvatarImageView = null;
        this.userIconPlaceholder = null;
    }

    public CameraSheetBinding(ConstraintLayout root, LinearLayout changeAccountButton,
                              TextView changeAccountButtonTextView, ImageView logoImageView,
                              ConstraintLayout container, TextView productTextView,
                              TextView queueAppointmentTextView, SlideView slider,
                              CardView userAvatarCardView, ImageView userAvatarImageView,
                              ImageView userIconPlaceholder, int kind) {
        this.kind = kind;
        this.root = root;
        this.changeAccountButton = changeAccountButton;
        this.changeAccountButtonTextView = changeAccountButtonTextView;
        this.logoImageView = logoImageView;
        this.container = container;
        this.productTextView = productTextView;
        this.queueAppointmentTextView = queueAppointmentTextView;
        this.slider = slider;
        this.userAvatarCardView = userAvatarCardView;
        this.userAvatarImageView = userAvatarImageView;
        this.userIconPlaceholder = userIconPlaceholder;
        this.chooseCameraLayout = null;
        this.chooseOrientationLayout = null;
        this.frontCameraButton = null;
        this.frontCameraImageView = null;
        this.glassesCameraButton = null;
        this.grab = null;
        this.landscapeRadioButton = null;
        this.mainCameraButton = null;
        this.mainCameraImageView = null;
        this.portraitRadioButton = null;
    }

    public final ConstraintLayout getRoot() {
        return this.root;
    }
}
