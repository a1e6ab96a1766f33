package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.LoginSheetFragment;

/**
 * Text watchers by kind; kind 1 clears the login sheet's password error as soon as the password
 * is edited.
 */
public final class InputWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public InputWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        ((LoginSheetFragment) this.owner).binding.passwordLayout.setError(null);
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }
}
