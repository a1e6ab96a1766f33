/*
 * Builds and maintains the options menu shown during a presentation. onCreateView inflates the
 * layout and confirms that each required child view exists. It wraps those views in a
 * PresentationOptionsBinding and gives every option button a PresentationControlClickListener with
 * its own mode number. It then registers a UiCallback with ArRegistry and shows or hides each
 * option from the application's preferences and from whether app.resumedActivity is an ArActivity.
 * onDestroyView removes that same observer, so registration and removal pair up once per view, and
 * onResume only refreshes the overlay warning from ArRegistry.state. Every instance field is
 * filled in onCreateView, so nothing may read them before the view exists.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.ArActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.ArRegistry;
import app.ads.GroupedEntry;
import app.ads.TimedSlot;
import app.bindings.PresentationOptionsBinding;
import app.callbacks.TouchHandler;
import app.callbacks.UiCallback;
import app.media.ArActivityHost;
import app.media.LongClickHandler;
import androidx.viewbinding.ViewBindings;

/**
 * Extends the androidx Fragment, so the framework calls onCreateView before onResume, and
 * onDestroyView before a new view is created; the code below relies on that order.
 */
public class PresentationOptionsFragment extends Fragment {
    /**
     * Created in onCreateView with the no-argument constructor, which binds it to the looper of
     * the calling thread; the framework calls onCreateView on the main thread.
     */
    public Handler handler;
    /**
     * The application object, read for preferences and resumedActivity when deciding which options
     * to show.
     */
    public BelvodorOS app;
    /**
     * The hosting activity seen through the ArActivityHost interface, set by a cast in
     * onCreateView that throws ClassCastException if the activity does not implement it.
     */
    public ArActivityHost host;
    /**
     * Null until onCreateView gets past all its view checks; onResume dereferences it, which holds
     * because a fragment gets onCreateView before onResume.
     */
    public PresentationOptionsBinding binding;
    /**
     * A fresh observer for each created view. onDestroyView passes this same reference to
     * ArRegistry.unregister, so replacing it while registered would leave the older observer
     * inside ArRegistry.
     */
    public UiCallback sessionObserver;
    public static final int ZERO = 0;

    /**
     * Runs on every resume, so the warning follows ArRegistry.state even if it changed while the
     * fragment was paused. Any state whose ordinal is above zero, that is every constant after the
     * first, shows the warning. INVISIBLE keeps the text's space, so the layout below does not
     * shift.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // reflect overlay state
        binding.overlayOpenWarningTextView.setVisibility(ArRegistry.state.ordinal() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This pairs with ArRegistry.register in onCreateView. Once the view is destroyed, it gets
     * no session updates until its view is created again.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Removes the observer registered in onCreateView, so ArRegistry stops calling an observer
     * built for a view that is gone; a new view registers its own new one.
     */
    @Override
    public void onDestroyView() {
        ArRegistry.unregister(sessionObserver);
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the application object to be a BelvodorOS. Otherwise it throws
        // ClassCastException.
        app = (BelvodorOS) getContext().getApplicationContext();
        // Like the application cast above, this cast throws ClassCastException unless the hosting
        // activity implements ArActivityHost.
        host = (ArActivityHost) getActivity();
        handler = new Handler();

        // Inflated with no parent and attachToRoot false, so the fragment framework adds the view
        // to its container later; the root must be a ConstraintLayout because the binding below
        // casts it to one.
        View view = inflater.inflate(R.layout.fragment_presentation_options, null, false);
        // id always names the view about to be looked up, and the first null check that fails
        // drops out of the nested ifs with id unchanged, so the throw at the end reports that
        // view. For example, if the layout lacks optionPollButton, every check up to
        // optionPauseStreamButton passes, id becomes R.id.optionPollButton, its lookup returns
        // null and the exception names that ID. Only the first missing view in this fixed order is
        // reported.
        int id = R.id.agreementTextView;
        // The result is cast to the widget class the binding expects; a view of another class
        // makes the cast throw ClassCastException instead of reaching the missing-view message.
        TextView agreementTextView = (TextView) ViewBindings.findChildViewById(view, R.id.agreementTextView);
        if (agreementTextView != null) {
            id = R.id.animationsTextView;
            // Some views, such as this one, only have to exist: the result is checked and then
            // dropped, neither stored nor passed to the binding.
            if ((TextView) ViewBindings.findChildViewById(view, R.id.animationsTextView) != null) {
                id = R.id.mostDiscussedTopicTextView;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.mostDiscussedTopicTextView) != null) {
                    id = R.id.optionAnimationsButton;
                    LinearLayout optionAnimationsButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionAnimationsButton);
                    if (optionAnimationsButton != null) {
                        id = R.id.optionChangeChatButton;
                        LinearLayout optionChangeChatButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionChangeChatButton);
                        if (optionChangeChatButton != null) {
                            id = R.id.optionChangeProductButton;
                            LinearLayout optionChangeProductButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionChangeProductButton);
                            if (optionChangeProductButton != null) {
                                id = R.id.optionMostDiscussedTopicButton;
                                LinearLayout optionMostDiscussedTopicButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionMostDiscussedTopicButton);
                                if (optionMostDiscussedTopicButton != null) {
                                    id = R.id.optionOverlayButton;
                                    LinearLayout optionOverlayButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionOverlayButton);
                                    if (optionOverlayButton != null) {
                                        id = R.id.optionPauseStreamButton;
                                        LinearLayout optionPauseStreamButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionPauseStreamButton);
                                        if (optionPauseStreamButton != null) {
                                            id = R.id.optionPollButton;
                                            LinearLayout optionPollButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionPollButton);
                                            if (optionPollButton != null) {
                                                id = R.id.optionRecordButton;
                                                LinearLayout optionRecordButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionRecordButton);
                                                if (optionRecordButton != null) {
                                                    id = R.id.optionSendAgreementButton;
                                                    LinearLayout optionSendAgreementButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionSendAgreementButton);
                                                    if (optionSendAgreementButton != null) {
                                                        id = R.id.optionSendAgreementsTextView;
                                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.optionSendAgreementsTextView) != null) {
                                                            id = R.id.optionShareLinkButton;
                                                            LinearLayout optionShareLinkButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionShareLinkButton);
                                                            if (optionShareLinkButton != null) {
                                                                id = R.id.optionShareScreenButton;
                                                                // Unlike the other option buttons this one is a
                                                                // FrameLayout, so the layout must declare it as one
                                                                // for the cast to succeed.
                                                                FrameLayout optionShareScreenButton = (FrameLayout) ViewBindings.findChildViewById(view, R.id.optionShareScreenButton);
                                                                if (optionShareScreenButton != null) {
                                                                    id = R.id.optionShowAttachmentButton;
                                                                    LinearLayout optionShowAttachmentButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionShowAttachmentButton);
                                                                    if (optionShowAttachmentButton != null) {
                                                                        id = R.id.optionStopPresentationButton;
                                                                        LinearLayout optionStopPresentationButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionStopPresentationButton);
                                                                        if (optionStopPresentationButton != null) {
                                                                            id = R.id.optionSwitchCameraButton;
                                                                            LinearLayout optionSwitchCameraButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.optionSwitchCameraButton);
                                                                            if (optionSwitchCameraButton != null) {
                                                                                id = R.id.optionSwitchCameraButtonInfoText;
                                                                                TextView optionSwitchCameraButtonInfoText = (TextView) ViewBindings.findChildViewById(view, R.id.optionSwitchCameraButtonInfoText);
                                                                                if (optionSwitchCameraButtonInfoText != null) {
                                                                                    id = R.id.optionSwitchCameraButtonText;
                                                                                    TextView optionSwitchCameraButtonText = (TextView) ViewBindings.findChildViewById(view, R.id.optionSwitchCameraButtonText);
                                                                                    if (optionSwitchCameraButtonText != null) {
                                                                                        id = R.id.optionsContainer;
                                                                                        // optionsContainer and optionsScrollView are checked
                                                                                        // for presence only, like the text views above.
                                                                                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.optionsContainer) != null) {
                                                                                            id = R.id.optionsScrollView;
                                                                                            if ((ScrollView) ViewBindings.findChildViewById(view, R.id.optionsScrollView) != null) {
                                                                                                id = R.id.overlayOpenWarningTextView;
                                                                                                TextView overlayOpenWarningTextView = (TextView) ViewBindings.findChildViewById(view, R.id.overlayOpenWarningTextView);
                                                                                                if (overlayOpenWarningTextView != null) {
                                                                                                    id = R.id.pauseVideoStreamImageView;
                                                                                                    ImageView pauseVideoStreamImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.pauseVideoStreamImageView);
                                                                                                    if (pauseVideoStreamImageView != null) {
                                                                                                        id = R.id.pauseVideoStreamTextView;
                                                                                                        TextView pauseVideoStreamTextView = (TextView) ViewBindings.findChildViewById(view, R.id.pauseVideoStreamTextView);
                                                                                                        if (pauseVideoStreamTextView != null) {
                                                                                                            id = R.id.pollsTextView;
                                                                                                            TextView pollsTextView = (TextView) ViewBindings.findChildViewById(view, R.id.pollsTextView);
                                                                                                            if (pollsTextView != null) {
                                                                                                                // Reached only when every lookup above returned a
                                                                                                                // view. The arguments are positional, so their order
                                                                                                                // must match the constructor's parameters exactly;
                                                                                                                // swapping two views of the same type would compile
                                                                                                                // and bind the wrong widgets. From here each option
                                                                                                                // button gets a PresentationControlClickListener
                                                                                                                // with its own mode: record 0, change chat 1, share
                                                                                                                // link 2, poll 3, most discussed topic 4, animations
                                                                                                                // 5, stop presentation 6, overlay 7, show attachment
                                                                                                                // 8, change product 9, switch camera 10, share
                                                                                                                // screen 11, pause stream 12, send agreement 13.
                                                                                                                binding = new PresentationOptionsBinding((ConstraintLayout) view, agreementTextView, optionAnimationsButton, optionChangeChatButton, optionChangeProductButton, optionMostDiscussedTopicButton, optionOverlayButton, optionPauseStreamButton, optionPollButton, optionRecordButton, optionSendAgreementButton, optionShareLinkButton, optionShareScreenButton, optionShowAttachmentButton, optionStopPresentationButton, optionSwitchCameraButton, optionSwitchCameraButtonInfoText, optionSwitchCameraButtonText, overlayOpenWarningTextView, pauseVideoStreamImageView, pauseVideoStreamTextView, pollsTextView);

                                                                                                                // create ui listener
                                                                                                                sessionObserver = new UiCallback(4, this);

                                                                                                                // record button
                                                                                                                optionRecordButton.setOnClickListener(new PresentationControlClickListener(this, 0));
                                                                                                                // One flag object is shared by the long click
                                                                                                                // handler and the touch handler on the record
                                                                                                                // button, so a change made through one is seen by
                                                                                                                // the other. It starts false each time the view is
                                                                                                                // created.
                                                                                                                AtomicBoolean overlayPressed = new AtomicBoolean(false);
                                                                                                                // The record button carries three listeners: the
                                                                                                                // click listener with mode 0 set just above, this
                                                                                                                // long click handler and the touch handler below.
                                                                                                                binding.optionRecordButton.setOnLongClickListener(new LongClickHandler(this, overlayPressed, 4));
                                                                                                                binding.optionRecordButton.setOnTouchListener(new TouchHandler(1, this, overlayPressed));

                                                                                                                // overlay button
                                                                                                                binding.optionOverlayButton.setOnClickListener(new PresentationControlClickListener(this, 7));

                                                                                                                // show attachment button
                                                                                                                binding.optionShowAttachmentButton.setOnClickListener(new PresentationControlClickListener(this, 8));

                                                                                                                // product list button
                                                                                                                binding.optionChangeProductButton.setOnClickListener(new PresentationControlClickListener(this, 9));

                                                                                                                // switch camera button
                                                                                                                binding.optionSwitchCameraButton.setOnClickListener(new PresentationControlClickListener(this, 10));

                                                                                                                // share screen button
                                                                                                                binding.optionShareScreenButton.setOnClickListener(new PresentationControlClickListener(this, 11));

                                                                                                                // in an AR presentation the switch camera option leaves the AR presentation
                                                                                                                if (app.resumedActivity instanceof ArActivity) {
                                                                                                                    // Only the two labels change; the button keeps the
                                                                                                                    // mode 10 listener set above, and outside an AR
                                                                                                                    // activity the layout's own texts stay.
                                                                                                                    binding.optionSwitchCameraButtonText.setText(R.string.leave_ar_presentation);
                                                                                                                    binding.optionSwitchCameraButtonInfoText.setText(R.string.leave_ar_presentation_info);
                                                                                                                }

                                                                                                                // video stream pause button
                                                                                                                binding.optionPauseStreamButton.setOnClickListener(new PresentationControlClickListener(this, 12));

                                                                                                                // send agreement button
                                                                                                                binding.optionSendAgreementButton.setOnClickListener(new PresentationControlClickListener(this, 13));

                                                                                                                // show number of agreements
                                                                                                                if (app.preferences.appointment instanceof GroupedEntry) {
                                                                                                                    // The count is the number of entries in the
                                                                                                                    // appointment's items list, whatever those entries
                                                                                                                    // hold.
                                                                                                                    ArrayList textSlots = ((GroupedEntry) app.preferences.appointment).items;
                                                                                                                    int slotCount = textSlots.size();
                                                                                                                    // With an empty list the label keeps the layout's
                                                                                                                    // text and shows no count; with three items it reads
                                                                                                                    // the send_agreement string followed by " (3)".
                                                                                                                    if (slotCount > 0) {
                                                                                                                        binding.agreementTextView.setText(this.getString(R.string.send_agreement) + " (" + slotCount + ")");
                                                                                                                    }
                                                                                                                }

                                                                                                                // change chat button
                                                                                                                binding.optionChangeChatButton.setOnClickListener(new PresentationControlClickListener(this, 1));

                                                                                                                // share link button
                                                                                                                binding.optionShareLinkButton.setOnClickListener(new PresentationControlClickListener(this, 2));

                                                                                                                // poll button
                                                                                                                binding.optionPollButton.setOnClickListener(new PresentationControlClickListener(this, 3));

                                                                                                                // most discussed topic button
                                                                                                                binding.optionMostDiscussedTopicButton.setOnClickListener(new PresentationControlClickListener(this, 4));

                                                                                                                // animations button
                                                                                                                binding.optionAnimationsButton.setOnClickListener(new PresentationControlClickListener(this, 5));

                                                                                                                // stop presentation button
                                                                                                                binding.optionStopPresentationButton.setOnClickListener(new PresentationControlClickListener(this, 6));

                                                                                                                // add ui listener to session controller
                                                                                                                ArRegistry.register(sessionObserver);

                                                                                                                // update ui elements according to current state
                                                                                                                binding.optionOverlayButton.setVisibility(app.preferences.overlayItems.size() > 0 ? View.VISIBLE : View.GONE);

                                                                                                                // Starts false so that outside an AR activity the
                                                                                                                // animations option stays hidden.
                                                                                                                boolean animationsEnabled = false;
                                                                                                                if (app.resumedActivity instanceof ArActivity) {
                                                                                                                    // The test above looks at app.resumedActivity, but
                                                                                                                    // the items are read from this fragment's own
                                                                                                                    // activity, so this relies on both being the same
                                                                                                                    // ArActivity; otherwise the cast throws
                                                                                                                    // ClassCastException.
                                                                                                                    ArActivity actvity = (ArActivity) requireActivity();
                                                                                                                    // A null pendingItems and an empty one both leave
                                                                                                                    // animations disabled; one or more entries enable
                                                                                                                    // them.
                                                                                                                    animationsEnabled = actvity.pendingItems != null && actvity.pendingItems.size() > 0;
                                                                                                                }
                                                                                                                // Shown only in an AR activity whose pendingItems
                                                                                                                // has at least one entry; GONE also removes the
                                                                                                                // button's space from the list.
                                                                                                                binding.optionAnimationsButton.setVisibility(app.resumedActivity instanceof ArActivity && animationsEnabled ? View.VISIBLE : View.GONE);
                                                                                                                // Needs attachmentCount above zero and a resumed
                                                                                                                // activity that is not an ArActivity. For example, a
                                                                                                                // count of 2 shows the button in a non-AR activity,
                                                                                                                // but the same count inside an ArActivity hides it.
                                                                                                                binding.optionShowAttachmentButton.setVisibility(app.preferences.attachmentCount > 0 && app.resumedActivity instanceof ArActivity == false ? View.VISIBLE : View.GONE);
                                                                                                                // && binds tighter than ||, so this reads (active &&
                                                                                                                // appointment is a GroupedEntry) || resumed activity
                                                                                                                // is an ArActivity. With active false and a
                                                                                                                // GroupedEntry appointment outside AR the button is
                                                                                                                // hidden; inside an ArActivity it is shown whatever
                                                                                                                // active and the appointment are.
                                                                                                                binding.optionSendAgreementButton.setVisibility(app.preferences.active && app.preferences.appointment instanceof GroupedEntry || app.resumedActivity instanceof ArActivity ? View.VISIBLE : View.GONE);
                                                                                                                // Record shows for a GroupedEntry appointment or in
                                                                                                                // any ArActivity. Its listeners were attached above
                                                                                                                // either way, so hiding the button is what keeps
                                                                                                                // them unreachable.
                                                                                                                binding.optionRecordButton.setVisibility(app.preferences.appointment instanceof GroupedEntry || app.resumedActivity instanceof ArActivity ? View.VISIBLE : View.GONE);
                                                                                                                // A null appointment fails every instanceof test
                                                                                                                // here, so change chat stays hidden, and so does
                                                                                                                // record outside AR.
                                                                                                                binding.optionChangeChatButton.setVisibility(app.preferences.appointment instanceof TimedSlot ? View.VISIBLE : View.GONE);
                                                                                                                // Both a null options list and an empty one hide the
                                                                                                                // poll option.
                                                                                                                binding.optionPollButton.setVisibility(app.preferences.options != null && app.preferences.options.size() > 0 ? View.VISIBLE : View.GONE);
                                                                                                                // Only null hides this option; the contents of
                                                                                                                // discussedTopics are not examined.
                                                                                                                binding.optionMostDiscussedTopicButton.setVisibility(app.preferences.discussedTopics != null ? View.VISIBLE : View.GONE);
                                                                                                                // Share link and change product use the opposite
                                                                                                                // test: hidden in an ArActivity, shown everywhere
                                                                                                                // else.
                                                                                                                binding.optionShareLinkButton.setVisibility(app.resumedActivity instanceof ArActivity ? View.GONE : View.VISIBLE);
                                                                                                                binding.optionChangeProductButton.setVisibility(app.resumedActivity instanceof ArActivity ? View.GONE : View.VISIBLE);

                                                                                                                // The binding's root becomes this fragment's view,
                                                                                                                // and the observer is already registered by the time
                                                                                                                // the caller receives it.
                                                                                                                return binding.root;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns id into its full
        // resource name for the message. Because it throws before the observer is made, this call
        // adds nothing to ArRegistry.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
