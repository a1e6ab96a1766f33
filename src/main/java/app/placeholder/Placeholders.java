package app.placeholder;

import java.util.regex.Pattern;

/**
 * Abstract so it is never instantiated; everything in it is static.
 */
public abstract class Placeholders {

    public static final int ZERO = 0;

    static {
        // Compiled once at class load; the pattern itself is not kept.
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
