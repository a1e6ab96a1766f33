package events;

import app.listeners.AudioEventListener;

/**
 * A merged listener chosen by kind. The call's code constructs kind 28 only: the audio router's
 * event sink during a call (CaptureController.start).
 */
public final class EventDispatcher implements AudioEventListener {
    public final int kind;

    public EventDispatcher(int kind) {
        this.kind = kind;
    }
}
