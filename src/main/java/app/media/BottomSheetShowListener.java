/*
 * Applies a fixed peek height to a BottomSheetDialog when it appears; ViewportSheetFragment
 * creates this listener with the height already converted to pixels.
 */
package app.media;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvodor.android.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
  public final float peekHeight;

  public BottomSheetShowListener(float peekHeight) {
    this.peekHeight = peekHeight;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    int mode = ViewportSheetFragment.MODE_DEFAULT;
    // The dialog must be a BottomSheetDialog whose sheet view carries the material
    // design_bottom_sheet id, or the cast or the parent lookup fails.
    FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(
      R.id.design_bottom_sheet);
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) frameLayout.getParent();
    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) frameLayout);
    // The float is truncated, so 1500.9 px becomes 1500. The requestLayout on the coordinator's
    // parent then lays the sheet out with the new peek.
    bottomSheetBehavior.setPeekHeight((int) this.peekHeight);
    coordinatorLayout.getParent().requestLayout();
  }
}
