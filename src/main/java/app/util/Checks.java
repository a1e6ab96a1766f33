package app.util;

/**
 * The data classes' check of a value the socket parser may leave out (Customer and AppCodeTask
 * take the language or access token, which the parser passes as null when a message has none).
 * It reports and does not throw, so such a message still becomes an entry.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean checkNotNull(Object value) {
        return value != null;
    }
}
