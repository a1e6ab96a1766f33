package app.log;

import android.util.Log;

/**
 * Logs a failure reported by a server reply.
 */
public final class Logger2 {
    private Logger2() {
    }

    /**
     * Logs prefix and message as one error line under tag.
     */
    public static void logError(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    /**
     * A builder that already holds first followed by second, for callers that go on appending.
     */
    public static StringBuilder newBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /**
     * Logs that the customer interaction followed by owner (a ViewerTracker's owner, null for
     * the socket's interaction marker) is over.
     */
    public static void cancel(Object owner) {
        Log.i("ViewerTracker", "customerInteractionCompleted, owner: " + owner);
    }
}
