/*
 * Shows a bottom-sheet dialog with a 750 dp peek height that spans the screen width at the bottom
 * and lets touches outside it pass to the windows behind.
 */
package app.media;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewportSheetFragment extends BottomSheetDialogFragment {
  public static final int MODE_DEFAULT = 0;

  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // Unit 1 is dp, so on a screen with density 2.0 the peek height is 1500 px.
    float peekHeight = TypedValue.applyDimension(1, 750.0F, getResources().getDisplayMetrics());
    BottomSheetShowListener bottomSheetShowListener = new BottomSheetShowListener(peekHeight);
    getDialog().setOnShowListener(bottomSheetShowListener);
  }

  @Override
  public final void onStart() {
    super.onStart();
    Window window = requireDialog().getWindow();
    if (window == null)
      return;
    window.setLayout(-1, -2);
    // Flag 32 is FLAG_NOT_TOUCH_MODAL, which lets touches outside the sheet reach windows behind
    // it. Gravity 80 is bottom, and -1 and -2 give match-parent width and wrap-content height.
    window.setFlags(32, 32);
    window.setGravity(80);
  }

  @Override
  public final void show(FragmentManager fragmentManager, String tag) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(this, tag);
    // commitAllowingStateLoss lets show run after the activity has saved its state without
    // throwing, though the fragment is then lost if that saved state is restored.
    transaction.commitAllowingStateLoss();
  }
}
