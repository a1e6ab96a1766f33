package app.tasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.ads.Appointment;
import app.ads.TimedSlot;
import session.SessionRecord;

import com.belvodor.vypiios.activities.PresentationActivity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Small tasks chosen by kind (the app's cases; the library cases, built only by library copies,
 * are not here):
 * 2 the call screen's countdown: once a second it shows the time left of a timed event and how
 * much of it has passed, until the end or until the screen finishes;
 * 5 repeats a click while a button is held: the long press starts it, the release sets the flag
 * (TouchDismissListener), which ends it; the clicks run on the main thread, 10 a second.
 */
public final class DispatchTask implements Runnable {
    /** Time between two repeated clicks (kind 5). */
    public static final long REPEAT_INTERVAL_MS = 100L;

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public DispatchTask(View.OnClickListener listener, AtomicBoolean released, int kind) {
        this(kind, listener, released);
        // Made on the main thread at the long press, before this press's release: a release left
        // over from an earlier tap must not end this press, and this press's own release, even one
        // that comes before the task's thread runs, does.
        released.set(false);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                PresentationActivity activity = (PresentationActivity) this.target;
                SessionRecord views = (SessionRecord) this.argument;
                if (activity.isFinishing()) {
                    return;
                }
                Appointment appointment = activity.belvodorApp.preferences.appointment;
                if (!(appointment instanceof TimedSlot)) {
                    return;
                }
                TimedSlot slot = (TimedSlot) appointment;
                long now = System.currentTimeMillis();
                // The end moved by a stop (expiry) wins over the scheduled deadline.
                long end = slot.expiry != null ? slot.expiry.getTime() : slot.deadline.getTime();
                long start = slot.startTime.getTime();
                long left = Math.max(0L, end - now);
                long seconds = left / 1000L;
                views.appointmentCountdownTextView.setText(seconds >= 3600L
                        ? String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L)
                        : String.format(Locale.ROOT, "%02d:%02d", seconds / 60L, seconds % 60L));
                int passed = end > start ? (int) Math.min(100L, Math.max(0L, (now - start) * 100L / (end - start))) : 100;
                views.appointmentEndProgress.setProgress(passed);
                if (left > 0L) {
                    activity.handler.postDelayed(this, 1000L);
                }
                return;
            }
            default: {
                View.OnClickListener listener = (View.OnClickListener) this.target;
                AtomicBoolean released = (AtomicBoolean) this.argument;
                Handler main = new Handler(Looper.getMainLooper());
                // The loop gives at least one click and ends at this press's release.
                do {
                    main.post(new ClickOnce(listener));
                    try {
                        Thread.sleep(REPEAT_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                } while (!released.get());
                return;
            }
        }
    }

    /** One repeated click on the main thread (no view: the listeners don't read it). */
    static final class ClickOnce implements Runnable {
        final View.OnClickListener listener;

        ClickOnce(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onClick(null);
        }
    }
}
