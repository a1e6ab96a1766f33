/*
 * Shows a bottom sheet with two actions. Each one starts ChooseProductActivity for a result with
 * its own request code and then closes the sheet. The inflated view is checked by ID and wrapped
 * in a CaptureSession holding the four child views. The root is given a bottom padding of 32 dp
 * converted to pixels. onViewCreated then sets the dialog window to resize for the soft keyboard.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvodor.android.R;

import app.camera.capture.CaptureSession;
import app.media.ViewportSheetFragment;
import androidx.viewbinding.ViewBindings;

public class BottomSheetAddFragment extends ViewportSheetFragment {
    public static final int index = 0;

    public CaptureSession binding;
    public ConstraintLayout root;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 32 is scaled by the display density. At a
        // density of 2.0 this gives 64.0 px.
        float adjustPadding = TypedValue.applyDimension(1, 32, this.getResources().getDisplayMetrics());

        View view = inflater.inflate(R.layout.bottom_sheet_add, null, false);

        int id = R.id.appointmentsHeadlineTextView;

        TextView appointmentsHeadlineTextView = (TextView) ViewBindings.findChildViewById(view, id);

        // Each of the four views is required; a missing one throws NullPointerException naming its
        // resource ID.
        if (appointmentsHeadlineTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.mediaCollectionButton;

        LinearLayout mediaCollectionButton = (LinearLayout) ViewBindings.findChildViewById(view, id);

        if (mediaCollectionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.quickAppointmentButton;

        LinearLayout quickAppointmentButton = (LinearLayout) ViewBindings.findChildViewById(view, id);

        if (quickAppointmentButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = R.id.recordMediaHeadlineTextView;

        TextView recordMediaHeadlineTextView = (TextView) ViewBindings.findChildViewById(view, id);

        if (recordMediaHeadlineTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // binding.fourth (quickAppointmentButton) is wired to mode 0 and binding.third (mediaCollectionButton) to mode 1. Both are cast to
        // LinearLayout.
        this.binding = new CaptureSession((ConstraintLayout) view, appointmentsHeadlineTextView, mediaCollectionButton,
                quickAppointmentButton, recordMediaHeadlineTextView, 14);

        ((LinearLayout) this.binding.fourth).setOnClickListener(new ChooseProductClickListener(this, 0));
        ((LinearLayout) this.binding.third).setOnClickListener(new ChooseProductClickListener(this, 1));

        ConstraintLayout layout = this.binding.getLayout();
        this.root = layout;

        // The cast truncates toward zero: at a density of 1.33, 42.56 px becomes 42.
        int bottomPadding = (int) adjustPadding;
        // Only the bottom edge is padded; the other three padding values are set to 0.
        layout.setPadding(0, 0, 0, bottomPadding);

        return this.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens. getDialog
        // must not return null here.
        this.getDialog().getWindow().setSoftInputMode(16);
    }
}
