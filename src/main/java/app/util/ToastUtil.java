package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast, from a string resource or a text. The duration is Toast.LENGTH_SHORT (0) or
 * Toast.LENGTH_LONG (1).
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(int resId, Context context, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, int duration, String text) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showMessage(Context context, int duration, String text) {
        show(context, duration, text);
    }

    public static void showResource(int resId, Context context, int duration) {
        show(resId, context, duration);
    }
}
