/*
 * Advances a three-step viewport calibration dialog on each click, sharing stepCounter with
 * DirectionalClickListener so that the arrow buttons know whether they move or resize.
 */
package app.media;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import app.viewport.CalibrationListener;
import app.views.CalibrationViews;

import com.belvodor.android.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class CalibrationStepListener implements View.OnClickListener {
  public final AtomicInteger stepCounter;
  public final TextView statusText;
  public final CalibrationViews gridHolder;
  public final CalibrationListener controller;
  public final Button doneButton;
  public final AlertDialog dialog;

  public CalibrationStepListener(
    AtomicInteger stepCounter,
    TextView statusText,
    CalibrationViews gridHolder,
    CalibrationListener controller,
    Button doneButton,
    AlertDialog dialog) {
    this.stepCounter = stepCounter;
    this.statusText = statusText;
    this.gridHolder = gridHolder;
    this.controller = controller;
    this.doneButton = doneButton;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // incrementAndGet makes the first click step 1, the second step 2 and the third step 3. Clicks
    // after the third match no branch and do nothing.
    int i = this.stepCounter.incrementAndGet();
    TextView textView = this.statusText;
    CalibrationListener controller = this.controller;
    if (i == 1) {
      // setVisibility(View.VISIBLE) is View.VISIBLE.
      textView.setText(R.string.viewport_calibration_step2);
      ((GridLayout) this.gridHolder.directionGrid).setVisibility(View.VISIBLE);
      // onMove and onResize get null here, while DirectionalClickListener passes a real Direction
      // during the same step.
      controller.onMove(null);
    } else if (i == 2) {
      textView.setText(R.string.viewport_calibration_step3);
      doneButton.setText(R.string.done);
      controller.onResize(null);
    } else if (i == 3) {
      // The controller is told of completion before the dialog is dismissed.
      controller.onComplete();
      dialog.dismiss();
    }
  }
}
