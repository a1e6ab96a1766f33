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
}
