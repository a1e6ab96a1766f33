/*
 * Starts ChooseProductActivity for a result from the bottom sheet's host activity, then dismisses
 * the sheet. The request code is 0 for mode 0 and 1 for any other mode, so the result handler can
 * tell the two buttons apart.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.belvodor.vypiios.activities.ChooseProductActivity;

public final class ChooseProductClickListener implements View.OnClickListener {
    public final BottomSheetAddFragment fragment;

    public final int mode;

    public ChooseProductClickListener(BottomSheetAddFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;

        BottomSheetAddFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                ComponentActivity activity = fragment.getActivity();
                // If the fragment has no activity, nothing happens and the sheet stays open.
                if (activity != null) {
                    activity.startActivityForResult(new Intent(activity, ChooseProductActivity.class), 0);

                    // The sheet is dismissed only after the activity has been started.
                    fragment.dismiss();
                }
                return;
            }

            default: {
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.startActivityForResult(new Intent(activity, ChooseProductActivity.class), 1);

                    fragment.dismiss();
                }
                return;
            }
        }
    }
}
