/*
 * Builds the orientation-choice bottom sheet with the same lookup-then-bind pattern as the camera
 * sheet, but with only a main camera row. The required views are looked up in order and passed,
 * with the root, to a d_2, and the first absent one ends the method with an exception naming it.
 * The radio state and the rotation of the binding's h image come only from the stored landscape
 * flag. A RadioCheckListener in its default mode writes later changes back through the application
 * object and animates that image.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.media.d_2;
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

import app.dispatch.ClickAction;
import app.media.ViewportSheetFragment;
import orientation.OrientationSheetListener;
import androidx.viewbinding.ViewBindings;

public class OrientationSheet extends ViewportSheetFragment
{
    /**
     * Set at the start of onCreateView; RadioCheckListener uses it to store the orientation.
     */
    public BelvodorOS app;
    /**
     * Assigned before the listeners are attached, because RadioCheckListener's default branch
     * reads its f and h views.
     */
    public d_2 binding;
    public ConstraintLayout root;
    public OrientationSheetListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The application context must be a BelvodorOS, otherwise this cast throws.
        app = (BelvodorOS) getActivity().getApplicationContext();

        final View view = inflater.inflate(R.layout.bottom_sheet_choose_orientation, null, false);
        // missingId tracks the current lookup, so the exception below names the first view that
        // was not found; if grab is absent, for example, the message names R.id.grab.
        int missingId = R.id.chooseCameraLayout;
        final LinearLayout chooseCameraLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.chooseCameraLayout);
        if (chooseCameraLayout != null)
        {
            missingId = R.id.chooseOrientationLayout;
            final RadioGroup chooseOrientationLayout = (RadioGroup) ViewBindings.findChildViewById(view, R.id.chooseOrientationLayout);
            if (chooseOrientationLayout != null)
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
                                    // binding is assigned inside this expression, and root is
                                    // whatever b() returns on it.
                                    root = (binding = new d_2((ConstraintLayout) view, chooseCameraLayout,
                                            chooseOrientationLayout, grab, landscapeRadioButton, mainCameraButton,
                                            mainCameraImageView, portraitRadioButton, 6)).b();

                                    ((LinearLayout) binding.g).setOnClickListener(new ClickAction(18, this));

                                    // Unlike the camera sheet, capture state does not force
                                    // landscape here; only the stored flag decides. The radios are
                                    // checked before the change listener is attached, so this
                                    // initial state is not written back to settings.
                                    final boolean landscape = app.appointments.settings.lastOrientationLandscape;

                                    ((ImageView) binding.h).setRotation(landscape ? 90f : 0F);

                                    ((RadioButton) binding.f).setChecked(landscape);
                                    ((RadioButton) binding.i).setChecked(!landscape);
                                    ((RadioGroup) binding.d).setOnCheckedChangeListener(new RadioCheckListener(this, 1));

                                    // Reached only after all seven lookups succeed.
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the tracked ID into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

        // Lets the dialog be cancelled, for example with the back button.
        setCancelable(true);

        // Assumes getDialog() and its window are non-null here; if they are null, this line
        // throws.
        getDialog().getWindow().setSoftInputMode(16); // SOFT_INPUT_ADJUST_RESIZE
    }
}
