package app.handlers;

import android.text.Editable;
import android.view.View;

import app.call.SocketController;
import app.ui.LoginCallback;
import app.ui.LoginSheetFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Click handlers by kind; kind 7 is the login sheet's login button.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object state;

    public ClickHandler(int kind, Object owner, Object state) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    /**
     * Kind 7 sends the typed credentials unless a login is already in flight. The server comes
     * from the sheet's debug field when it holds one, otherwise the default host is used.
     */
    @Override
    public final void onClick(View view) {
        LoginSheetFragment sheet = (LoginSheetFragment) this.owner;
        AtomicBoolean inProgress = (AtomicBoolean) this.state;
        if (!inProgress.compareAndSet(false, true)) {
            return;
        }
        Editable username = sheet.binding.usernameEditText.getText();
        Editable password = sheet.binding.passwordEditText.getText();
        String debugUrl = sheet.binding.debugUrlEditText.getText().toString().trim();
        SocketController.connectAsync(debugUrl.length() > 0 ? debugUrl : null,
                username.toString(), password.toString(), null,
                new LoginCallback(sheet, username, password, inProgress));
    }
}
