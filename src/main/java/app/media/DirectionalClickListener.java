/*
 * Turns a click on one of four arrow buttons into a calibration move or resize, depending on the
 * step held in the counter shared with CalibrationStepListener. mode picks the direction: 0 down,
 * 1 left, 2 up, anything else right.
 */
package app.media;

import android.view.View;

import app.callbacks.Direction;
import app.viewport.CalibrationListener;

import java.util.concurrent.atomic.AtomicInteger;

public final class DirectionalClickListener implements View.OnClickListener {
  public final int mode;
  public final AtomicInteger counter;
  public final CalibrationListener controller;

  public DirectionalClickListener(
    AtomicInteger counter, CalibrationListener controller, int mode) {
    this.mode = mode;
    this.counter = counter;
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    CalibrationListener controller = this.controller;
    AtomicInteger counter = this.counter;
    switch (this.mode) {
      case 0: {
        // Step 1 moves and step 2 resizes. At step 0, before the first continue click, or at step
        // 3 and later, the click is ignored. For example, after one continue click, pressing the
        // left arrow calls onMove(LEFT).
        int step = counter.get();
        Direction direction = Direction.DOWN;
        if (step == 1) {
          controller.onMove(direction);
        } else if (counter.get() == 2) {
          controller.onResize(direction);
        }
        return;
      }
      case 1: {
        int step = counter.get();
        Direction direction = Direction.LEFT;
        if (step == 1) {
          controller.onMove(direction);
        } else if (counter.get() == 2) {
          controller.onResize(direction);
        }
        return;
      }
      case 2: {
        int step = counter.get();
        Direction direction = Direction.UP;
        if (step == 1) {
          controller.onMove(direction);
        } else if (counter.get() == 2) {
          controller.onResize(direction);
        }
        return;
      }
      // Every mode other than 0, 1 or 2, including negative values, maps to RIGHT.
      default: {
        int step = counter.get();
        Direction direction = Direction.RIGHT;
        if (step == 1) {
          controller.onMove(direction);
        } else if (counter.get() == 2) {
          controller.onResize(direction);
        }
        return;
      }
    }
  }
}
