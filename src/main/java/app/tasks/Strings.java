package app.tasks;

/**
 * Names of the audio router's states (AudioRouter.audioMode: 1 before start and after stop, 2 set
 * up, 3 running), for log lines.
 */
public final class Strings {
    private Strings() {
    }

    public static String modeName(int mode) {
        switch (mode) {
            case 1:
                return "UNINITIALIZED";
            case 2:
                return "PREINITIALIZED";
            case 3:
                return "RUNNING";
            default:
                return "null";
        }
    }
}
