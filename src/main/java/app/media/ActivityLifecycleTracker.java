/*
 * Counts the activities that are currently started, to tell when the app leaves the foreground and
 * when it returns, and keeps the external-display presentation matched to the activity in front.
 * onActivityStarted and onActivityStopped share startedCount, and both return early for
 * QAlarmActivity so the count stays balanced. The first start while preferences.active is false
 * reconnects the socket. The last stop outside a configuration change disconnects it. The other
 * lifecycle callbacks do nothing.
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;
import com.belvodor.vypiios.activities.QAlarmActivity;

import app.call.SocketController;
import app.callbacks.PrimaryPresentation;
import app.callbacks.SecondaryPresentation;
import app.callbacks.UiActionRunnable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  public final PresentationManager manager;
  /**
   * Number of activities other than QAlarmActivity that are between onActivityStarted and
   * onActivityStopped; 0 means none is visible.
   */
  public final AtomicInteger startedCount;

  public ActivityLifecycleTracker(PresentationManager manager) {
    this.manager = manager;
    this.startedCount = new AtomicInteger(0);
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public final void onActivityDestroyed(Activity activity) {}

  @Override
  public final void onActivityPaused(Activity activity) {}

  @Override
  public final void onActivityResumed(Activity activity) {}

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public final void onActivityStarted(Activity activity) {
    int flag = PresentationManager.FLAG_NONE;
    this.startedCount.get();
    Objects.toString(activity);
    if (activity instanceof QAlarmActivity)
      return;
    PresentationManager presentationManager = this.manager;
    SocketController socketController = (presentationManager.app).rtcManager;
    // getAndIncrement returns the old value, so previousCount is 0 only for the start that takes
    // the count from 0 to 1, such as the first screen opening. Later starts see 1 or more and skip
    // the reconnect.
    int previousCount = this.startedCount.getAndIncrement();
    BelvodorOS belvodorOS = presentationManager.app;
    if (previousCount == 0 && socketController != null && !belvodorOS.preferences.active) {
      presentationManager.activityInBackground = false;
      if (socketController.session != null) {
        Log.e("i", "Connecting socket as app comes into foreground: " + activity);
        String channelId = belvodorOS.getCurrentAppointment().serverUrl;
        socketController.mainHandler.post(new UiActionRunnable(29, socketController, channelId));
      }
    }
    // When a presentation exists, a PresentationActivity coming forward gets a fresh
    // SecondaryPresentation in place of whatever was shown, and any other activity turns a
    // SecondaryPresentation back into a PrimaryPresentation. Both swaps need a presentation
    // display and leave presentationEnabled unchanged.
    if (presentationManager.presentation != null && activity instanceof PresentationActivity) {
      Display presentationDisplay = presentationManager.findPresentationDisplay();
      if (presentationDisplay != null) {
        presentationManager.presentation.cancel();
        presentationManager.presentation = new SecondaryPresentation(belvodorOS, presentationDisplay);
        presentationManager.presentation.show();
      }
    } else if (presentationManager.presentation instanceof SecondaryPresentation) {
      Display presentationDisplay = presentationManager.findPresentationDisplay();
      if (presentationDisplay != null) {
        presentationManager.presentation.cancel();
        presentationManager.presentation = new PrimaryPresentation(belvodorOS, presentationDisplay);
        presentationManager.presentation.show();
      }
    }
    // scheduleViewportUpdate returns at once unless the presentation is a PrimaryPresentation.
    if (presentationManager.presentation != null && activity instanceof MainActivity)
      presentationManager.scheduleViewportUpdate(activity, false);
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    if (activity instanceof QAlarmActivity)
      return;
    PresentationManager presentationManager = this.manager;
    SocketController socketController = (presentationManager.app).rtcManager;
    // The count drops on every stop, even during a configuration change, so it keeps pace with
    // onActivityStarted. Only the disconnect is held back while an activity is recreated, for
    // example on rotation, where its next start raises the count again.
    if (this.startedCount.decrementAndGet() == 0 && socketController != null && !presentationManager.app.preferences.active && !activity.isChangingConfigurations()) {
      int flag = PresentationManager.FLAG_NONE;
      activity.toString();
      presentationManager.activityInBackground = true;
      socketController.disconnect();
    }
  }
}
