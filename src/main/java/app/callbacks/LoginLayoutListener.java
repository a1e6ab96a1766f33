/*
 * Runs on every layout pass of the login screen, infers from the visible window frame whether the
 * soft keyboard is open, and moves the login button of a resumed LoginSheetFragment: 8 dp top
 * margin with the keyboard open, 120 dp with it closed.
 */
package app.callbacks;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.belvodor.android.R;
import com.belvodor.vypiios.activities.LoginActivity;

import app.ui.LoginSheetFragment;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LoginActivity activity;
    public final Rect visibleRect;

    public LoginLayoutListener(LoginActivity activity, Rect visibleRect) {
        this.activity = activity;
        this.visibleRect = visibleRect;
    }

    @Override
    public final void onGlobalLayout() {
        LoginActivity activity = this.activity;
        View rootLayout = activity.rootLayout;
        Rect rect = visibleRect;
        // visibleRect is reused and overwritten on each pass.
        rootLayout.getWindowVisibleDisplayFrame(rect);
        int height = activity.rootLayout.getRootView().getHeight();
        // The keyboard counts as open once it covers more than 15% of the root view.
        boolean isKeyboardOpen = ((double) (height - rect.bottom)) > 0.15d * ((double) height);
        if (activity.dialog instanceof LoginSheetFragment) {
            boolean isResumed = activity.dialog.isResumed();
            if (isResumed) {
                LoginSheetFragment sheet = (LoginSheetFragment) activity.dialog;
                sheet.app.getClass();
                // Unit 1 is COMPLEX_UNIT_DIP, so the margin is converted from dp to pixels for the
                // current display density.
                float newHeight = TypedValue.applyDimension(1, isKeyboardOpen ? 8 : 120, sheet.getResources().getDisplayMetrics());
                View view = (Button) sheet.root.findViewById(R.id.loginButton);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = (int) newHeight;
                view.setLayoutParams(params);
            }
        }
    }
}
