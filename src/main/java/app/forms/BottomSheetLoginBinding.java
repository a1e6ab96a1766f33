package app.forms;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of res/layout/bottom_sheet_login.xml.
 */
public final class BottomSheetLoginBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancelButton;
    public final EditText debugUrlEditText;
    public final TextView forgotPasswordTextView;
    public final AppCompatButton loginButton;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText usernameEditText;
    public final TextInputLayout usernameLayout;

    public BottomSheetLoginBinding(ConstraintLayout root, AppCompatButton cancelButton, EditText debugUrlEditText,
                                   TextView forgotPasswordTextView, AppCompatButton loginButton,
                                   TextInputEditText passwordEditText, TextInputLayout passwordLayout,
                                   TextInputEditText usernameEditText, TextInputLayout usernameLayout) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.debugUrlEditText = debugUrlEditText;
        this.forgotPasswordTextView = forgotPasswordTextView;
        this.loginButton = loginButton;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.usernameEditText = usernameEditText;
        this.usernameLayout = usernameLayout;
    }
}
