/*
 * Builds the camera-choice bottom sheet. It inflates the layout, looks up each required child view
 * in a fixed order and throws if one is absent, then wraps them in a CameraSheetBinding whose root
 * it returns. The three camera rows get CameraOptionClickListener instances with modes 0, 1 and 2.
 * The orientation radio group gets a RadioCheckListener in mode 0, which reads the binding field
 * back to store the choice and rotate the icons. The initial state comes from the stored landscape
 * flag and the session store's capture-active state, and onViewCreated then sets up the dialog
 * window.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import app.binding.CameraSheetBinding;
import app.media.ViewportSheetFragment;
import sheets.SheetState;
import androidx.viewbinding.ViewBindings;

public class CameraSheet extends ViewportSheetFragment
{
    /**
     * Application object, set at the start of onCreateView; RadioCheckListener reaches the
     * appointment settings through it when the orientation changes.
     */
    public BelvodorOS app;
    public SheetState extraBinding;
    /**
     * Stays null if a required view is absent; once set, it is read by RadioCheckListener mode 0
     * on every orientation change.
     */
    public CameraSheetBinding binding;
    /**
     * Holds the root of the binding returned from onCreateView.
     */
    public ConstraintLayout root;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The application context must be a BelvodorOS, otherwise this cast throws.
        app = (BelvodorOS) getActivity().getApplicationContext();

        // Inflated without a parent, so the root view must itself be a ConstraintLayout for the
        // cast when the binding is built.
        final View view = inflater.inflate(R.layout.bottom_sheet_choose_camera, null, false);
        // missingId always holds the ID currently being looked up, so when a lookup returns null
        // the exception after the nested checks names exactly that view. For example, if grab is
        // absent, missingId is R.id.grab when control falls out of the nesting.
        int missingId = R.id.chooseCameraLayout;
        // A null result from findChildViewById means the inflated layout has no view with this ID.
        final LinearLayout chooseCameraLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.chooseCameraLayout);
        if (chooseCameraLayout != null)
        {
            missingId = R.id.chooseOrientationLayout;
            final RadioGroup chooseOrientationLayout = (RadioGroup) ViewBindings.findChildViewById(view, R.id.chooseOrientationLayout);
            if (chooseOrientationLayout != null)
            {
                missingId = R.id.frontCameraButton;
                final LinearLayout frontCameraButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.frontCameraButton);
                if (frontCameraButton != null)
                {
                    missingId = R.id.frontCameraImageView;
                    final ImageView frontCameraImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.frontCameraImageView);
                    if (frontCameraImageView != null)
                    {
                        missingId = R.id.glassesCameraButton;
                        final LinearLayout glassesCameraButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.glassesCameraButton);
                        if (glassesCameraButton != null)
                        {
                            missingId = R.id.grab;
                            final MaterialCardView grab = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.grab);
                            if (grab != null)
                            {
                                missingId = R.id.landscapeRadioButton;
                                final RadioButton landscapeRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.landscapeRadioButton);
                                if (landscapeRadioButton != null)
                                {
                                    missingId = R.id.mainCameraButton;
                                    final LinearLayout mainCameraButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.mainCameraButton);
                                    if (mainCameraButton != null)
                                    {
                                        missingId = R.id.mainCameraImageView;
                                        final ImageView mainCameraImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.mainCameraImageView);
                                        if (mainCameraImageView != null)
                                        {
                                            missingId = R.id.portraitRadioButton;
                                            final RadioButton portraitRadioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.portraitRadioButton);
                                            if (portraitRadioButton != null)
                                            {
                                                // The binding field is assigned inside this
                                                // expression, before any listener is attached,
                                                // because RadioCheckListener mode 0 dereferences
                                                // cameraSheet.binding as soon as the selection
                                                // changes.
                                                root = (binding = new CameraSheetBinding((ConstraintLayout) view, chooseCameraLayout,
                                                        chooseOrientationLayout, frontCameraButton, frontCameraImageView,
                                                        glassesCameraButton, grab, landscapeRadioButton, mainCameraButton,
                                                        mainCameraImageView, portraitRadioButton, 5)).getRoot();

                                                ((LinearLayout) binding.mainCameraButton).setOnClickListener(new CameraOptionClickListener(this, 0));
                                                ((LinearLayout) binding.frontCameraButton).setOnClickListener(new CameraOptionClickListener(this, 1));
                                                ((LinearLayout) binding.glassesCameraButton).setOnClickListener(new CameraOptionClickListener(this, 2));

                                                // Capture being active forces landscape even when
                                                // the stored flag says portrait: with
                                                // lastOrientationLandscape false and capture active,
                                                // this is true, so both icons rotate 90 degrees and
                                                // the landscape button is checked. The radios are
                                                // checked before the change listener is attached, so
                                                // setting up this initial state does not write the
                                                // orientation back to settings. The same capture
                                                // check then disables portrait and dims it to half
                                                // alpha, and it also shows the glasses row, so
                                                // during capture only landscape can be picked.
                                                final boolean landscape = app.appointments.settings.lastOrientationLandscape || app.sessionStore.isCaptureActive();

                                                ((ImageView) binding.mainCameraImageView).setRotation(landscape ? 90f : 0F);
                                                ((ImageView) binding.frontCameraImageView).setRotation(landscape ? 90f : 0F);

                                                ((RadioButton) binding.landscapeRadioButton).setChecked(landscape);
                                                ((RadioButton) binding.portraitRadioButton).setChecked(!landscape);
                                                ((RadioGroup) binding.chooseOrientationLayout).setOnCheckedChangeListener(new RadioCheckListener(this, 0));

                                                ((RadioButton) binding.portraitRadioButton).setEnabled(!app.sessionStore.isCaptureActive());
                                                ((RadioButton) binding.portraitRadioButton).setAlpha(app.sessionStore.isCaptureActive() ? 0.5f : 1.0f);

                                                ((LinearLayout) binding.glassesCameraButton).setVisibility(app.sessionStore.isCaptureActive() ? View.VISIBLE : View.GONE);
                                                // Reached only after all ten lookups succeed.
                                                return root;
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
        // Reached only when a lookup returned null; getResourceName turns the tracked ID into its
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        // The superclass runs first, before the dialog window below is adjusted.
        super.onViewCreated(view, bundle);

        // Lets the dialog be cancelled, for example with the back button.
        setCancelable(true);

        // Assumes getDialog() and its window are non-null at this point; if they are null, this
        // line throws.
        getDialog().getWindow().setSoftInputMode(16); // SOFT_INPUT_ADJUST_RESIZE
    }
}
