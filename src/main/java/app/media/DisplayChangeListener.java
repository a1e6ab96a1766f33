package app.media;

import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Follows displays coming and going (the glasses' display on its cable). While the phone's screen
 * is off (screenOffState, set by the SCREEN_OFF receiver) the changes are left alone; the default
 * display turning on again clears the flag and brings the presentation up to date.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
  public final PresentationManager manager;
  public final AtomicBoolean screenOffState;

  public DisplayChangeListener(PresentationManager manager, AtomicBoolean screenOffState) {
    this.manager = manager;
    this.screenOffState = screenOffState;
  }

  @Override
  public final void onDisplayAdded(int displayId) {
    if (!this.screenOffState.get())
      this.manager.updatePresentation();
  }

  @Override
  public final void onDisplayRemoved(int displayId) {
    if (!this.screenOffState.get())
      this.manager.updatePresentation();
  }

  @Override
  public final void onDisplayChanged(int displayId) {
    if (displayId != Display.DEFAULT_DISPLAY)
      return;
    Display display = this.manager.displayManager.getDisplay(displayId);
    if (display != null && display.getState() == Display.STATE_ON && this.screenOffState.getAndSet(false))
      this.manager.updatePresentation();
  }
}
