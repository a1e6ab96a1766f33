package media;

import app.callbacks.ActivityEventCallback;
import app.media.TaskQueues;

import com.belvodor.vypiios.activities.PresentationActivity;

/**
 * What the call screen leaves behind when it is destroyed: its delayed tasks (the display lock,
 * the topics' hiding, the countdown, chat rows) and the chat queue's listener, when that is still
 * this screen.
 */
public final class ActivityCleanup {
    private ActivityCleanup() {
    }

    public static void release(PresentationActivity activity) {
        if (activity.handler != null) {
            activity.handler.removeCallbacksAndMessages(null);
        }
        TaskQueues queues = activity.belvodorApp.connector;
        if (queues != null && queues.listener instanceof ActivityEventCallback
                && ((ActivityEventCallback) queues.listener).activity == activity) {
            queues.listener = null;
        }
    }
}
