package app.notification;

import android.app.NotificationChannel;

/**
 * Channel settings that exist from API 29 on; callers check the version first.
 */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /**
     * The alarm channel raises a full-screen notification, so it is kept out of bubbles.
     */
    public static void configure(NotificationChannel channel) {
        channel.setAllowBubbles(false);
    }
}
