/*
 * Declares the callbacks that PresentationManager.notifyListeners calls when a presentation
 * display is gained or lost, plus onIdle for any other event.
 */
package app.media;

public abstract class StateListener {
  public abstract void onActivated();

  public abstract void onReleased();

  public void onIdle() {}
}
