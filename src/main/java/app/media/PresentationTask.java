package app.media;

/**
 * PresentationManager's timed tasks. Kind 0 (resetTask, posted 10 s after a login or a connection
 * check): no push came in the meantime (a push would have removed it), so the push connection is
 * flagged as having a problem and the listeners hear onIdle. Kind 1 (idleTask, posted 60 s after
 * the last movement the accelerometer saw): marks the phone as lying still (paused) until
 * LinearAccelerationListener sees movement again.
 */
public final class PresentationTask implements Runnable {
  public final PresentationManager manager;
  public final int kind;

  public PresentationTask(PresentationManager manager, int kind) {
    this.manager = manager;
    this.kind = kind;
  }

  @Override
  public final void run() {
    PresentationManager manager = this.manager;
    switch (this.kind) {
      case 0:
        manager.fcmConnectionProblem = true;
        manager.notifyListeners(PresentationManager.EVENT_FAILED);
        return;
      default:
        manager.paused = true;
        return;
    }
  }
}
