/*
 * Countdown callback shared by the pre-pause waits. Each call logs which wait finished (phase 0
 * for polling, any other phase for writing), decrements the shared counter, and runs onComplete
 * when the counter reaches zero.
 */
package app.transport;

import app.events.CallbackListener;
import app.tasks.DispatchTask;

public final class PrePauseCallback implements CallbackListener {
    public final int phase;
    /**
     * A one-element array, so several callbacks decrement the same count: starting from 2, the
     * first call leaves 1 and the second reaches 0 and runs onComplete.
     */
    public final int[] remaining;
    public final Runnable onComplete;

    public PrePauseCallback(int[] remaining, DispatchTask onComplete, int phase) {
        this.phase = phase;
        this.remaining = remaining;
        this.onComplete = onComplete;
    }

    @Override
    public final void call(Object... objArr) {
        switch (phase) {
            case 0:
                Transport.logger.fine("pre-pause polling complete");
                break;
            default:
                Transport.logger.fine("pre-pause writing complete");
                break;
        }
        int[] iArr = remaining;
        // Fires only when the count moves to exactly zero; later calls push it negative and never
        // rerun onComplete.
        if (--iArr[0] == 0) {
            (onComplete).run();
        }
    }

}
