/*
 * Handles long clicks for several screens chosen by mode. Modes 0 to 3 start a new thread that
 * runs a DispatchTask built from the target click listener and the shared flag. Any other mode
 * starts recording through the activity hosting a PresentationOptionsFragment.
 */
package app.media;

import android.view.View;

import app.tasks.DispatchTask;
import app.ui.PresentationOptionsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LongClickHandler implements View.OnLongClickListener {
  public final int mode;
  public final Object target;
  public final AtomicBoolean flag;

  public LongClickHandler(Object target, AtomicBoolean flag, int mode) {
    this.mode = mode;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public final boolean onLongClick(View view) {
    // In modes 0 to 3 the target must be a View.OnClickListener, and the flag is shared with the
    // started thread.
    switch (this.mode) {
      case 0:
        (new Thread(new DispatchTask((View.OnClickListener) this.target, this.flag, 5))).start();
        return true;
      case 1:
        (new Thread(new DispatchTask((View.OnClickListener) this.target, this.flag, 5))).start();
        return true;
      case 2:
        (new Thread(new DispatchTask((View.OnClickListener) this.target, this.flag, 5))).start();
        return true;
      case 3:
        (new Thread(new DispatchTask((View.OnClickListener) this.target, this.flag, 5))).start();
        return true;
    }
    PresentationOptionsFragment presentationOptionsFragment = (PresentationOptionsFragment) this.target;
    int flagValue = PresentationOptionsFragment.ZERO;
    // The activity must implement ArActivityHost or the cast throws. When there is no
    // activity, the flag stays unchanged.
    ArActivityHost streamResultCallback = (ArActivityHost) presentationOptionsFragment.getActivity();
    if (streamResultCallback != null) {
      streamResultCallback.startRecording();
      this.flag.set(true);
    }
    // Returning true consumes the long click in every mode, so the view does not also report a
    // normal click afterward.
    return true;
  }
}
