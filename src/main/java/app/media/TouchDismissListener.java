/*
 * Sets a shared flag when a touch on the view ends, without consuming the event.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TouchDismissListener implements View.OnTouchListener {
  public final int mode;
  public final AtomicBoolean flag;

  public TouchDismissListener(AtomicBoolean flag, int mode) {
    this.mode = mode;
    this.flag = flag;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    switch (this.mode) {
      case 0:
        // Action 1 is ACTION_UP, and every mode behaves the same way. Returning false lets the
        // view still handle the touch, for example firing its click.
        if (event.getAction() == 1)
          this.flag.set(true);
        return false;
      case 1:
        if (event.getAction() == 1)
          this.flag.set(true);
        return false;
      case 2:
        if (event.getAction() == 1)
          this.flag.set(true);
        return false;
    }
    if (event.getAction() == 1)
      this.flag.set(true);
    return false;
  }
}
