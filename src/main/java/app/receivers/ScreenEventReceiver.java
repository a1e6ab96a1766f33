package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.PresentationManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 1 (SCREEN_OFF, registered by PresentationManager): records that the phone's screen is off,
 * so DisplayChangeListener leaves display changes alone until the screen is on again.
 */
public final class ScreenEventReceiver extends BroadcastReceiver {
  public final int kind;
  public final PresentationManager manager;
  public final AtomicBoolean screenOffState;

  public ScreenEventReceiver(int kind, PresentationManager manager, AtomicBoolean screenOffState) {
    this.kind = kind;
    this.manager = manager;
    this.screenOffState = screenOffState;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.screenOffState.set(true);
  }
}
