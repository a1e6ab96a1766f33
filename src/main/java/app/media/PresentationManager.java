/*
 * Owns the app's presentation on a secondary display and the signals around it. The constructor
 * wires up a display listener, screen-state and shutdown receivers, an accelerometer-driven idle
 * timer and the ActivityLifecycleTracker. It then shows a presentation if a presentation display
 * already exists. updatePresentation keeps the presentation in step with displays arriving or
 * leaving and reports the change to StateListeners, and scheduleViewportUpdate opens viewport
 * calibration for the current appointment. Many fields are public and are written by the tracker,
 * the sensor listener and the callbacks this class creates.
 */
package app.media;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.belvodor.vypiios.BelvodorOS;
import com.belvodor.vypiios.activities.MainActivity;
import com.belvodor.vypiios.activities.PresentationActivity;

import app.ads.Account2;
import app.call.CaptureController;
import app.callbacks.PrimaryPresentation;
import app.callbacks.SecondaryPresentation;
import app.callbacks.UiActionRunnable;
import app.callbacks.CalibrationCallback;
import app.receivers.ScreenEventReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.CameraVideoCapturer;

public final class PresentationManager {
  public static final int FLAG_NONE = 0;
  public final PresentationTask resetTask;
  public final DisplayManager displayManager;
  public final PresentationTask idleTask;
  public final BelvodorOS app;
  /**
   * Holds StateListener objects in a synchronized list; addListener, removeListener and
   * notifyListeners also lock it explicitly for their multi-step checks.
   */
  public final List listeners;
  public final Handler mainHandler;
  /**
   * Null when no presentation display is in use; otherwise a PrimaryPresentation or
   * SecondaryPresentation, which ActivityLifecycleTracker swaps as activities change.
   */
  public Presentation presentation;
  /**
   * Set true when the constructor or updatePresentation shows a presentation, and false when
   * updatePresentation drops it; isCaptureActive reports it.
   */
  public boolean presentationEnabled;
  public boolean ready;
  public boolean paused;
  public boolean initialized;
  /**
   * Written by ActivityLifecycleTracker: true after the last activity stops and the socket
   * disconnects, false when the first one starts again.
   */
  public boolean activityInBackground;
  /**
   * Time in milliseconds of the last movement the sensor listener detected; null until the first
   * one.
   */
  public Long lastCheckTime;
  public String lastSecret;
  public String pendingUrl;
  /**
   * Set when no push arrived within 10 s of the login or of a connection check (resetTask);
   * MainActivity then lists the FCM check item.
   */
  public boolean fcmConnectionProblem;
  /** Listener events: a presentation display came, went, or the push check failed. */
  public static final int EVENT_ACTIVATED = 0;
  public static final int EVENT_RELEASED = 1;
  public static final int EVENT_FAILED = 2;

  /**
   * The context must be the BelvodorOS application, or the cast throws ClassCastException.
   */
  public PresentationManager(Context context) {
    this.app = (BelvodorOS) context;
    this.listeners = Collections.synchronizedList(new ArrayList<>());
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.paused = false;
    this.initialized = true;
    this.resetTask = new PresentationTask(this, 0);
    WifiManager wifiManager = (WifiManager)((Context)this.app).getSystemService("wifi");
    this.displayManager = (DisplayManager)this.app.getSystemService("display");
    // Shared by the display listener and the SCREEN_OFF receiver, so both see the same screen-off
    // state.
    AtomicBoolean screenOffState = new AtomicBoolean(false);
    DisplayChangeListener displayListener = new DisplayChangeListener(this, screenOffState);
    // A null handler makes DisplayManager deliver display events on the calling thread's looper.
    if (this.displayManager != null)
      this.displayManager.registerDisplayListener(displayListener, null);
    this.app.registerReceiver(new ScreenStateReceiver(this, 0), new IntentFilter("android.intent.action.ACTION_SHUTDOWN"));
    this.app.registerReceiver(new ScreenEventReceiver(1, this, screenOffState), new IntentFilter("android.intent.action.SCREEN_OFF"));
    this.app.registerReceiver(new ScreenStateReceiver(this, 1), new IntentFilter("android.intent.action.SCREEN_ON"));
    // idleTask must be assigned before the sensor listener registers, because each sensor event
    // reads it from this manager and reposts it.
    this.idleTask = new PresentationTask(this, 1);
    float[] gravity = new float[3];

    float[] linearAcceleration = new float[3];
    LinearAccelerationListener linearAccelerationListener = new LinearAccelerationListener(this, gravity, linearAcceleration);
    SensorManager sensorManager = (SensorManager)this.app.getSystemService("sensor");
    if (sensorManager != null) {
      // The first idle timeout is set 60 s out. Without a sensor manager, this constructor
      // schedules no idle task.
      this.mainHandler.postDelayed(this.idleTask, 60000L);
      // Sensor type 1 is the accelerometer and rate 3 is the normal delay.
      sensorManager.registerListener(linearAccelerationListener, sensorManager
        .getDefaultSensor(1), 3);
    }
    this.activityInBackground = false;
    this.app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    // Makes the same choice as updatePresentation, but tells no listeners, since none are
    // registered yet.
    Display presentationDisplay = findPresentationDisplay();
    if (presentationDisplay != null) {
      AppCompatActivity resumedActivity = this.app.resumedActivity;
      if (resumedActivity instanceof PresentationActivity) {
        this.presentation = new SecondaryPresentation(this.app, presentationDisplay);
      } else {
        this.presentation = new PrimaryPresentation(this.app, presentationDisplay);
        if (resumedActivity instanceof MainActivity)
          scheduleViewportUpdate((Activity)resumedActivity, false);
      }
      this.presentation.show();
      this.presentationEnabled = true;
    }
  }

  /**
   * Follows the presentation display: when one is there and nothing shows on it, shows the
   * presentation the resumed activity calls for (the constructor's choice) and tells the listeners
   * onActivated; when it is gone, drops the presentation and tells them onReleased.
   */
  public final void updatePresentation() {
    Display presentationDisplay = findPresentationDisplay();
    if (presentationDisplay == null) {
      if (this.presentation != null) {
        this.presentation.cancel();
        this.presentation = null;
        this.presentationEnabled = false;
        notifyListeners(EVENT_RELEASED);
      }
      return;
    }
    if (this.presentation != null)
      return;
    AppCompatActivity resumedActivity = this.app.resumedActivity;
    if (resumedActivity instanceof PresentationActivity) {
      this.presentation = new SecondaryPresentation(this.app, presentationDisplay);
    } else {
      this.presentation = new PrimaryPresentation(this.app, presentationDisplay);
    }
    this.presentation.show();
    this.presentationEnabled = true;
    if (resumedActivity instanceof MainActivity)
      scheduleViewportUpdate((Activity)resumedActivity, false);
    notifyListeners(EVENT_ACTIVATED);
  }

  /** Calls every listener on the main thread; a copy is walked so listeners may remove themselves. */
  public final void notifyListeners(int event) {
    List<StateListener> copy;
    synchronized (this.listeners) {
      copy = new ArrayList<StateListener>(this.listeners);
    }
    // Listeners run synchronously on the calling thread, outside the lock. Any event other than
    // EVENT_ACTIVATED or EVENT_RELEASED, such as EVENT_FAILED, becomes onIdle.
    for (StateListener listener : copy) {
      if (event == EVENT_ACTIVATED)
        listener.onActivated();
      else if (event == EVENT_RELEASED)
        listener.onReleased();
      else
        listener.onIdle();
    }
  }

  /**
   * Proceeds only with an activity, a current appointment, an active capture session and a
   * PrimaryPresentation. With a stored viewport and recalibrate false, nothing happens. Otherwise
   * the calibration dialog starts from the stored values, or from the defaults when none are
   * stored: a first run with no stored viewport uses 0.2, 0.2, 0.8 and 0.95.
   */
  public final void scheduleViewportUpdate(Activity activity, boolean recalibrate) {
    Account2 account2 = this.app.getCurrentAppointment();
    Presentation presentation = this.presentation;
    if (activity == null || account2 == null || !this.app.sessionStore.isCaptureActive() || !(presentation instanceof PrimaryPresentation))
      return;
    List<Float> list = this.app.appointments.getViewport(account2.id);
    List<Float> viewport = list;
    if (viewport == null || recalibrate) {
      viewport = list;
      // default viewport bounds when none is stored
      if (list == null)
        viewport = Arrays.asList(new Float[] { Float.valueOf(0.2F), Float.valueOf(0.2F), Float.valueOf(0.8F),
              Float.valueOf(0.95F) });
      CalibrationCallback calibrationListener = new CalibrationCallback(this, viewport, account2, 1);
      OverlayDialogs.showViewportCalibration(calibrationListener, activity);
      UiActionRunnable showRunnable = new UiActionRunnable(17, presentation, calibrationListener);
      // The presentation gets the same calibration callback 500 ms after the dialog is opened.
      this.mainHandler.postDelayed(showRunnable, 500L);
    }
  }

  /**
   * Returns the first display in the presentation category whose name does not start with WebRTC,
   * or null when there is none. The virtual display that ScreenCapturer creates is named
   * WebRTC_ScreenCapture, so it is never chosen.
   */
  public final Display findPresentationDisplay() {
    Display[] presentationDisplays = this.displayManager.getDisplays("android.hardware.display.category.PRESENTATION");
    if (presentationDisplays.length > 0) {
      int count = presentationDisplays.length;
      for (int index = 0; index < count; index++) {
        Display presentationDisplay = presentationDisplays[index];
        // skip virtual displays created for screen capture
        if (!presentationDisplay.getName().startsWith("WebRTC"))
          return presentationDisplay;
      }
    }
    return null;
  }

  /**
   * Returns the presentation when it is a SecondaryPresentation, which the code here creates only
   * for a PresentationActivity; otherwise returns null.
   */
  public final SecondaryPresentation getViewportPresentation() {
    return (this.presentation instanceof SecondaryPresentation) ? (SecondaryPresentation)this.presentation : null;
  }

  /**
   * When preferences.active is set and the capture controller uses the front camera through a
   * CameraVideoCapturer, this reports false regardless of presentationEnabled. In every other case
   * it returns presentationEnabled.
   */
  public final boolean isCaptureActive() {
    if (this.app.preferences.active) {
      CaptureController captureController = this.app.rtcManager.networkMonitor;
      if (captureController.useFrontCamera && captureController.capturer instanceof CameraVideoCapturer)
        return false;
    }
    return this.presentationEnabled;
  }

  public final boolean isPresentationShowing() {
    return (this.presentation != null);
  }

  /**
   * Null and already registered listeners are ignored, so notifyListeners calls each listener at
   * most once per event.
   */
  public final void addListener(StateListener listener) {
    synchronized (this.listeners) {
      if (listener != null && !this.listeners.contains(listener))
        this.listeners.add(listener);
      return;
    }
  }

  /**
   * Null and unregistered listeners are ignored.
   */
  public final void removeListener(StateListener listener) {
    synchronized (this.listeners) {
      if (listener != null && this.listeners.contains(listener))
        this.listeners.remove(listener);
      return;
    }
  }
}
