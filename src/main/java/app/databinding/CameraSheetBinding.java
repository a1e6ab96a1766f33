package app.databinding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of layout fragment_viewpager_agreements (the agreements page, AgreementFragment) named
 * after their roles: actionButton is the page's back button, the list shows the appointment's
 * agreements, input takes the price of a priced one and confirmButton sends the picked one.
 */
public final class CameraSheetBinding {
    public final ConstraintLayout root;
    public final AppCompatImageButton actionButton;
    public final RecyclerView agreementsRecyclerView;
    public final TextInputLayout inputLayout;
    public final TextInputEditText input;
    public final AppCompatButton confirmButton;

    public CameraSheetBinding(ConstraintLayout root, AppCompatImageButton actionButton, RecyclerView agreementsRecyclerView, TextInputLayout inputLayout, TextInputEditText input, AppCompatButton confirmButton) {
        this.root = root;
        this.actionButton = actionButton;
        this.agreementsRecyclerView = agreementsRecyclerView;
        this.inputLayout = inputLayout;
        this.input = input;
        this.confirmButton = confirmButton;
    }

    public final ConstraintLayout getRoot() {
        return this.root;
    }
}
