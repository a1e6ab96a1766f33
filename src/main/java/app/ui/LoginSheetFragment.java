/*
 * Bottom sheet holding the login form. onCreateView inflates and binds the form, wires the login
 * button and password watcher, hides the debug URL field and sizes the bottom padding. A fresh
 * AtomicBoolean per view is handed to the login button's handler; LoginCallback takes such a flag
 * and resets it when a result arrives. onViewCreated makes the sheet non-cancelable and removes
 * the dim behind it, so the sheet closes only through its buttons or a login result.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belvodor.android.R;
import com.belvodor.vypiios.BelvodorOS;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.ClickAction;
import app.forms.BottomSheetLoginBinding;
import app.handlers.ClickHandler;
import app.media.ViewportSheetFragment;
import app.support.TaggedWrapper;
import app.text.InputWatcher;

public class LoginSheetFragment extends ViewportSheetFragment {
    public BelvodorOS app;
    public BottomSheetLoginBinding binding;
    /**
     * LoginCallback reads this to save the password and to pass on the account list. It must be
     * set before a login result arrives.
     */
    public TaggedWrapper presenter;
    public ConstraintLayout root;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The application context must be the BelvodorOS application for this cast.
        this.app = (BelvodorOS) getActivity().getApplicationContext();
        final View view = inflater.inflate(R.layout.bottom_sheet_login, null, false);

        // Tracks the id being looked up, so the exception at the end names the first child view
        // the layout lacks.
        int missingId = R.id.cancelButton;
        final AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancelButton);
        if (cancelButton != null) {
            missingId = R.id.editTextDebugUrl;
            final EditText debugUrlEditText = (EditText) ViewBindings.findChildViewById(view, R.id.editTextDebugUrl);
            if (debugUrlEditText != null) {
                missingId = R.id.forgotPasswordTextView;
                final TextView forgotPasswordTextView =
                        (TextView) ViewBindings.findChildViewById(view, R.id.forgotPasswordTextView);
                if (forgotPasswordTextView != null) {
                    missingId = R.id.loginButton;
                    final AppCompatButton loginButton =
                            (AppCompatButton) ViewBindings.findChildViewById(view, R.id.loginButton);
                    if (loginButton != null) {
                        missingId = R.id.passwordTextInputEditText;
                        final TextInputEditText passwordEditText =
                                (TextInputEditText) ViewBindings.findChildViewById(view, R.id.passwordTextInputEditText);
                        if (passwordEditText != null) {
                            missingId = R.id.passwordTextInputLayout;
                            final TextInputLayout passwordLayout =
                                    (TextInputLayout) ViewBindings.findChildViewById(view, R.id.passwordTextInputLayout);
                            if (passwordLayout != null) {
                                missingId = R.id.usernameTextInputEditText;
                                final TextInputEditText usernameEditText = (TextInputEditText) ViewBindings
                                        .findChildViewById(view, R.id.usernameTextInputEditText);
                                if (usernameEditText != null) {
                                    missingId = R.id.usernameTextInputLayout;
                                    final TextInputLayout usernameLayout = (TextInputLayout) ViewBindings
                                            .findChildViewById(view, R.id.usernameTextInputLayout);
                                    if (usernameLayout != null) {
                                        binding = new BottomSheetLoginBinding((ConstraintLayout) view, cancelButton,
                                                debugUrlEditText, forgotPasswordTextView, loginButton,
                                                passwordEditText, passwordLayout, usernameEditText, usernameLayout);
                                        // One flag per created view, shared with the login
                                        // button's click handler; it starts false, meaning no
                                        // request is in progress.
                                        final AtomicBoolean inProgress = new AtomicBoolean(false);
                                        ((AppCompatButton) binding.loginButton)
                                                .setOnClickListener(new ClickHandler(7, this, inProgress));

                                        ((TextInputEditText) binding.passwordEditText)
                                                .addTextChangedListener(new InputWatcher(1, this));

                                        ((EditText) binding.debugUrlEditText).setVisibility(View.GONE);

                                        ((AppCompatButton) binding.cancelButton).setVisibility(
                                                app.appointments.getAccounts().size() > 0 ? View.VISIBLE : View.GONE);
                                        ((AppCompatButton) binding.cancelButton)
                                                .setOnClickListener(new ClickAction(19, this));
                                        root = binding.root;
                                        // Converts 32 dp to pixels; at density 3.0 this is 96 px,
                                        // truncated to an int below.
                                        final float padding = TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                32.0f,
                                                getResources().getDisplayMetrics()
                                        );

                                        // Only bottom padding is set, which keeps the form's last
                                        // row clear of the sheet's lower edge.
                                        root.setPadding(0, 0, 0, (int) padding);
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child view is missing from the inflated layout.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps no longer dismiss the sheet. It closes through the cancel
        // button or dismissAllowingStateLoss in LoginCallback.
        setCancelable(false);
        // Clearing the dim flag keeps the screen behind the sheet at full brightness.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
