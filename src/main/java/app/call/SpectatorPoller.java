/*
 * Runnable with two jobs chosen by mode. Mode 0 is a self-rescheduling poll on a SocketController.
 * It collects the keys of filtered, not yet expired timed slots from the user session and requests
 * their spectator counts, then posts itself again after 30 seconds. The resumed screen decides
 * which keys are requested: all of them on the main and appointment-details activities, only the
 * active slot's key in the AR host, and none elsewhere. When no key is found the poll stops and
 * reconnectScheduled is cleared. Any other mode clears a BelvodorSocket's pendingType.
 */
package app.call;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.Appointment;
import app.ads.TaskScheduler;
import app.ads.TimedSlot;
import app.audio.ItemFilter;
import app.media.ArActivityHost;
import com.belvodor.vypiios.activities.AppointmentDetailsActivity;
import com.belvodor.vypiios.activities.MainActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public final class SpectatorPoller implements Runnable
{
    public final int mode;
    public final Object owner;
    
    public SpectatorPoller(final int mode, final Object owner) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                ((BelvodorSocket)this.owner).pendingType = null;
                break;
            }
            case 0: {
                final TaskScheduler userSession = ((SocketController)this.owner).app.userSession;
                // A set drops duplicate keys, so two tasks for one event produce a single request.
                final HashSet<String> set = new HashSet<String>();
                // The filter and the key collection both run while the tasks lock is held.
                synchronized (userSession.tasks) {
                    final List<Appointment> list = (List<Appointment>)(List)userSession.tasks.stream().filter(new ItemFilter(12)).collect(Collectors.toList());
                    for (final Appointment appointment : list) {
                        if (appointment instanceof TimedSlot) {
                            // A slot whose deadline is already past is skipped; one ending exactly
                            // now is kept, because before is strict.
                            if (appointment.deadline.before(new Date())) {
                                continue;
                            }
                            set.add(((TimedSlot)appointment).key);
                        }
                    }
                }
                final SpectatorCountCallback spectatorCountCallback = new SpectatorCountCallback(this);
                if (set.size() > 0) {
                    ((SocketController)this.owner).reconnectScheduled = true;
                    // The poll reschedules itself every 30 seconds as long as any future slot
                    // remains, even when the current screen requests no counts.
                    final AppCompatActivity resumedActivity = ((SocketController)this.owner).app.resumedActivity;
                    if (resumedActivity instanceof MainActivity || resumedActivity instanceof AppointmentDetailsActivity) {
                        final Iterator<String> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            ((SocketController)this.owner).sendSpectatorCountRequest(iterator.next(), spectatorCountCallback);
                        }
                    }
                    else if (resumedActivity instanceof ArActivityHost) {
                        final Appointment current = ((SocketController)this.owner).app.preferences.appointment;
                        if (((SocketController)this.owner).app.preferences.active && current instanceof TimedSlot) {
                            final String key = ((TimedSlot)current).key;
                            if (set.contains(key)) {
                                ((SocketController)this.owner).sendSpectatorCountRequest(key, spectatorCountCallback);
                            }
                        }
                    }
                    ((SocketController)this.owner).delayHandler.postDelayed((Runnable)this, 30000L);
                    break;
                }
                ((SocketController)this.owner).reconnectScheduled = false;
                break;
            }
        }
    }
}
