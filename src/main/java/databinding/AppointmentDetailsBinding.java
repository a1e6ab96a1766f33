package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of res/layout/activity_appointment_details.xml, the appointment details screen.
 */
public final class AppointmentDetailsBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton arButton;
    public final LinearProgressIndicator cooldownIndicator;
    public final RecyclerView customerRecyclerView;
    public final TextView emailHeadlineTextView;
    public final TextView emailTextView;
    public final AppCompatButton informDelayButton;
    public final LinearLayout largeEventLinearLayout;
    public final FrameLayout onlineBadge;
    public final TextView phoneHeadlineTextView;
    public final TextView phoneTextView;
    public final RecyclerView productRecyclerView;
    public final AppCompatButton resendEmailButton;
    public final LinearLayout smallEventLinearLayout;
    public final TextView spectatorCount;
    public final AppCompatButton startButton;
    public final ConstraintLayout startPresentationButton;
    public final TextView usernameTextView;

    public AppointmentDetailsBinding(ConstraintLayout root, AppCompatImageButton arButton,
                                     LinearProgressIndicator cooldownIndicator, RecyclerView customerRecyclerView,
                                     TextView emailHeadlineTextView, TextView emailTextView,
                                     AppCompatButton informDelayButton, LinearLayout largeEventLinearLayout,
                                     FrameLayout onlineBadge, TextView phoneHeadlineTextView, TextView phoneTextView,
                                     RecyclerView productRecyclerView, AppCompatButton resendEmailButton,
                                     LinearLayout smallEventLinearLayout, TextView spectatorCount,
                                     AppCompatButton startButton, ConstraintLayout startPresentationButton,
                                     TextView usernameTextView) {
        this.root = root;
        this.arButton = arButton;
        this.cooldownIndicator = cooldownIndicator;
        this.customerRecyclerView = customerRecyclerView;
        this.emailHeadlineTextView = emailHeadlineTextView;
        this.emailTextView = emailTextView;
        this.informDelayButton = informDelayButton;
        this.largeEventLinearLayout = largeEventLinearLayout;
        this.onlineBadge = onlineBadge;
        this.phoneHeadlineTextView = phoneHeadlineTextView;
        this.phoneTextView = phoneTextView;
        this.productRecyclerView = productRecyclerView;
        this.resendEmailButton = resendEmailButton;
        this.smallEventLinearLayout = smallEventLinearLayout;
        this.spectatorCount = spectatorCount;
        this.startButton = startButton;
        this.startPresentationButton = startPresentationButton;
        this.usernameTextView = usernameTextView;
    }

    public final ConstraintLayout getRoot() {
        return root;
    }
}
