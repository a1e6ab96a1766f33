package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Kind 0 (ACTION_SHUTDOWN): the phone shuts down, so the presentation on the external display is
 * closed. Kind 1 (SCREEN_ON): the presentation is brought up to date with the displays there now.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
  public final PresentationManager manager;
  public final int kind;

  public ScreenStateReceiver(PresentationManager manager, int kind) {
    this.manager = manager;
    this.kind = kind;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    PresentationManager manager = this.manager;
    switch (this.kind) {
      case 0:
        if (manager.presentation != null) {
          manager.presentation.cancel();
          manager.presentation = null;
          manager.presentationEnabled = false;
        }
        return;
      default:
        manager.updatePresentation();
        return;
    }
  }
}
