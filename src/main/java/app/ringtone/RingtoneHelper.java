package app.ringtone;

import android.media.Ringtone;

/**
 * Ringtone settings that exist from API 28 on; callers check the version first.
 */
public final class RingtoneHelper {
    private RingtoneHelper() {
    }

    /**
     * The alarm ringtone repeats until it is stopped.
     */
    public static void prepare(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
